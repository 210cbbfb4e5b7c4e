/*
 * Tests SignUtils.sign against a local HTTP server bound to a free port. The sign helper points
 * the sign.server system property at that server and fills the thread's request context with a
 * bank version, SignCharset GBK and a certificate serial. It then signs one message and leaves the
 * request path, headers and body in fields for the tests to check. The reply text each test hands
 * in decides whether sign returns a value or throws.
 */
package kd.ebg.aqap.banks.hsurb.dc.services.utils;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import kd.ebg.egf.common.context.RequestContextUtils;

public class SignUtilsTest {

    private String path;
    private Headers headers;
    private String body;

    /**
     * The handler fills the path, headers and body fields on the server's thread before it sends
     * the reply, so they are set once sign returns. The server is stopped in finally, so a call
     * that throws still frees the port.
     */
    private String sign(String bankVersion, String message, String reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), "GBK");
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(reply.getBytes("GBK"));
            exchange.close();
        });
        server.start();
        System.setProperty("sign.server", "http://127.0.0.1:" + server.getAddress().getPort());
        RequestContextUtils.RequestContext context = RequestContextUtils.getRequestContext();
        context.setBankVersionID(bankVersion);
        context.getBankParameters().put("SignCharset", "GBK");
        context.getBankParameters().put("certificateSN", "SN-42");
        try {
            return SignUtils.getInstance().sign(message);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void signPostsTheRequestAndReturnsTheFirstSignedData() throws IOException {
        // The expected length of 15 is the GBK byte count of the message: 5 bytes for the opening
        // tag, 4 for the two Chinese characters at 2 bytes each, and 6 for the closing tag. Only
        // the first signed_data value, AB, is expected back.
        assertEquals("AB", sign("HSURB_DC", "<pay>数据</pay>", "<signed_data>AB</signed_data><signed_data>C</signed_data>"));
        assertEquals("/", path);
        assertEquals("<?xml version=\"1.0\" encoding=\"GBK\"?><msg><msg_body><origin_data_len>15</origin_data_len>"
                + "<origin_data><pay>数据</pay></origin_data></msg_body></msg>", body);
    }

    @Test
    public void hljrccSendsItsHeadersAndUri() throws IOException {
        sign("HLJRCC_DC", "data", "<signed_data>AB</signed_data>");
        assertEquals("/servlet/ABC95599.Trans", path);
        assertEquals("INFOSEC_SIGN/1.0", headers.getFirst("Content-Type"));
        assertEquals("SN-42", headers.getFirst("Certificate-SN"));
    }

    @Test
    public void badRepliesEndInServiceException() throws IOException {
        String[][] cases = {{"", "返回报文为空"}, {"<error/>", "不包含<signed_data>"}, {"<signed_data></signed_data>", "<signed_data>返回值"}};
        for (String[] c : cases) {
            try {
                sign("HSURB_DC", "data", c[0]);
                fail(c[0]);
            } catch (RuntimeException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
            }
        }
    }
}
