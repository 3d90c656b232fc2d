package vip.hqq.server;

/** A refused request: answered as {"code":code,"msg":msg,"data":null}. */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
