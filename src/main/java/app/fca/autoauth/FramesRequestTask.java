/*
 * Asks the client's session for a certificate request for a VIN and culture, stores it in the
 * client's request field, and posts its attributes to the frames callback on the client's handler.
 * On any failure it posts null instead and shows no alert.
 */
package app.fca.autoauth;

import fca.cybersec.auth.Culture;

public class FramesRequestTask implements Runnable {
        private final String vin;
        private final String culture;
        private final FcaRemoteClient.FramesCallback callback;
        private final FcaRemoteClient client;

        public FramesRequestTask(FcaRemoteClient client,
                                         String vin, String culture,
                                         FcaRemoteClient.FramesCallback callback) {
            this.client = client;
                this.vin = vin;
                this.culture = culture;
                this.callback = callback;
        }

        public void run() {
                try {
                        client.logMessage("子模式4 步骤2 vin:" + this.vin + " cultureInfo:" + this.culture);
                        // Stored on the client before posting, because the certificate step later
                        // fills and sends this same object.
                        this.client.request = this.client.session.requestCertificate(this.vin, new Culture(this.culture));
                        this.client.handler.post(new Runnable() {
                                public void run() {
                                        FramesRequestTask.this.callback.onFrames(FramesRequestTask.this.client.request.attributes);
                                }
                        });
                } catch (Exception e) {
                        this.client.logMessage("子模式4 请求服务器返回的 frames err:" + e.toString());
                        // Any failure, including a session not yet created by login, is reported
                        // as null frames.
                        this.client.handler.post(new Runnable() {
                                public void run() {
                                        FramesRequestTask.this.callback.onFrames(null);
                                }
                        });
                        e.printStackTrace();
                }
        }
}
