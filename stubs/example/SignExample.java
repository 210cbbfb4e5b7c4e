// The start: does the platform's part for SignUtils and holds a stand-in for the signing server.
package example;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpServer;

import kd.ebg.aqap.banks.hsurb.dc.services.utils.SignUtils;
import kd.ebg.egf.common.context.RequestContextUtils;

public class SignExample {

    public static void main(String[] args) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("stand-in signing key".getBytes(), "HmacSHA256"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "GBK");
            String openTag = "<origin_data>";
            String data = body.substring(body.indexOf(openTag) + openTag.length(), body.indexOf("</origin_data>"));
            String reply = data.isEmpty() ? "<error>origin_data is empty</error>"
                    : "<signed_data>" + Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes("GBK"))) + "</signed_data>";
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(reply.getBytes("GBK"));
            exchange.close();
        });
        server.start();
        System.setProperty("sign.server", "http://127.0.0.1:" + server.getAddress().getPort());
        RequestContextUtils.getRequestContext().setBankVersionID(System.getProperty("bankVersion", "HSURB_DC"));
        Map<String, String> parameters = RequestContextUtils.getRequestContext().getBankParameters();
        parameters.put("SignCharset", "GBK");
        parameters.put("certificateSN", "1000000001");
        for (String arg : args) {
            try {
                System.out.println(SignUtils.getInstance().sign(arg));
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
        server.stop(0);
    }
}
