package app.diagnostic.ecu;

/** The ECU server's answer to the function-tree request: its status envelope (returnCode 10 is success). */
public class DfpvRequest extends BaseResponse {
}
