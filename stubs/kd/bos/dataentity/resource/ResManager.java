// Stand-in for the platform's resource manager: returns the given text as it is.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String system, Object... args){
        return text;
    }
}
