package app.diagnostic.ecu;

/** Answer of the configuration-word save: BaseModel's success flag and message. */
public class PzzWordResponse extends BaseModel {
}
