package app.diagnostic.ecu;

import java.util.List;

/**
 * Answer of the configuration-word save and query: BaseModel's success flag and message, and the
 * configuration words of the ECUs.
 */
public class PzzWordResponse extends BaseModel {
    public List<EcuConfigInfo> data;

    public List<EcuConfigInfo> getData() {
        return data;
    }
}
