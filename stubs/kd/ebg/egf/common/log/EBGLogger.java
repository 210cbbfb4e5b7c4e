// Stand-in for the platform's logger, handing on to java.util.logging.
package kd.ebg.egf.common.log;

import java.util.logging.Logger;

public class EBGLogger {

    private Logger logger;

    public static EBGLogger getInstance(){
        return new EBGLogger();
    }

    public EBGLogger getLogger(Class<?> type){
        logger = Logger.getLogger(type.getName());
        return this;
    }

    public void info(String message){
        logger.info(message);
    }
}
