// Stand-in for the platform's request context of the current thread.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContextUtils {

    private static final ThreadLocal<RequestContext> CONTEXT = ThreadLocal.withInitial(RequestContext::new);

    public static RequestContext getRequestContext(){
        return CONTEXT.get();
    }

    public static String getBankParameterValue(String name){
        return getRequestContext().getBankParameters().get(name);
    }

    public static class RequestContext {

        private String bankVersionID;
        private final Map<String, String> bankParameters = new HashMap<>();

        public String getBankVersionID(){
            return bankVersionID;
        }

        public void setBankVersionID(String bankVersionID){
            this.bankVersionID = bankVersionID;
        }

        public Map<String, String> getBankParameters(){
            return bankParameters;
        }
    }
}
