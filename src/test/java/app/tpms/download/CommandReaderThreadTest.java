package app.tpms.download;

import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.physics.matcher.CommandSender;

/** A stop asked for before the polling thread runs is kept, so the thread ends. */
@RunWith(RobolectricTestRunner.class)
public class CommandReaderThreadTest {

    @Test
    public void stopBeforeRunEndsThread() throws Exception {
        CommandSender sender = (CommandSender) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CommandSender.class}, (proxy, method, args) -> null);
        CommandReaderThread thread = new CommandReaderThread(null, sender, new byte[9]);
        thread.requestStop();
        thread.start();
        thread.join(3000);
        boolean alive = thread.isAlive();
        thread.requestStop();
        assertFalse(alive);
    }
}
