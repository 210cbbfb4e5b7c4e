// Stand-in for the platform's connection factory: POSTs to the signing server at the system property sign.server.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ConnectionFactory {

    private final Map<String, String> headers = new HashMap<>();
    private String uri = "/";

    public static ConnectionFactory getInstanceAutoInit(){
        return new ConnectionFactory();
    }

    public void setHttpHeader(String name, String value){
        headers.put(name, value);
    }

    public void setUri(String uri){
        this.uri = uri;
    }

    public IConnection createSignConnection(){
        return new IConnection() {
            private HttpURLConnection connection;

            public void openConnection() throws IOException {
                connection = (HttpURLConnection) new URL(System.getProperty("sign.server") + uri).openConnection();
                connection.setDoOutput(true);
                headers.forEach(connection::setRequestProperty);
            }

            public OutputStream getOutputStream() throws IOException {
                return connection.getOutputStream();
            }

            public InputStream getInputStream() throws IOException {
                return connection.getInputStream();
            }
        };
    }
}
