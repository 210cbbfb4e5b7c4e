package kd.ebg.aqap.banks.hsurb.dc.services.utils;

import java.nio.charset.Charset;

public class TPacker {

    /**
     * Wraps the message into the sign request; origin_data_len is its length in bytes of encoding.
     */
    public static String signXml2String(String orgMsg, String encoding){
        int length = orgMsg.getBytes(Charset.forName(encoding)).length;
        return "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?><msg><msg_body><origin_data_len>" + length
                + "</origin_data_len><origin_data>" + orgMsg + "</origin_data></msg_body></msg>";
    }
}
