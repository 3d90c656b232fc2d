package vip.hqq.hqq.core.net.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The answer of one ApiClient request. Every method runs on the main thread: onBefore, then
 * onSuccess with the answer's "data" parsed into T (or onError with the server's code and msg, or
 * with the failure), then onAfter.
 */
public abstract class ApiCallback<T> {

    protected abstract void onSuccess(T data);

    public void onBefore(Request request, int id) {
    }

    public void onError(Call call, Exception e, int code, String msg, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * The T of the subclass, e.g. UserBean for {@code new ApiCallback<UserBean>() {...}}; Object when
     * it is left open.
     */
    public Type getDataType() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != ApiCallback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null && cls.getGenericSuperclass() instanceof ParameterizedType) {
            Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
            if (type instanceof Class || type instanceof ParameterizedType) {
                return type;
            }
        }
        return Object.class;
    }

    /**
     * Hands a parsed answer to onSuccess; called by ApiClient.
     */
    @SuppressWarnings("unchecked")
    public void deliverSuccess(Object data) {
        onSuccess((T) data);
    }
}
