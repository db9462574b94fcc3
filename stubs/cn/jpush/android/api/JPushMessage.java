// Stand-in for the outside SDK cn.jpush.android.api (push notifications): the result of an
// alias/tag operation. The stand-in itself never sends one.
package cn.jpush.android.api;

public class JPushMessage {

    private final int sequence;
    private final int errorCode;

    public JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
