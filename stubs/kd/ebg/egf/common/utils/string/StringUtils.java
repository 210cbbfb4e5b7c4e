// Stand-in for the platform's string helpers.
package kd.ebg.egf.common.utils.string;

public class StringUtils {

    public static boolean isEmpty(String text){
        return text == null || text.isEmpty();
    }
}
