// Stand-in for the platform's exception helper: makes unchecked service exceptions.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static RuntimeException serviceException(String message){
        return new RuntimeException(message);
    }

    public static RuntimeException serviceException(String message, Throwable cause){
        return new RuntimeException(message, cause);
    }

    public static RuntimeException serviceException(Throwable cause){
        return serviceException(cause.getMessage(), cause);
    }
}
