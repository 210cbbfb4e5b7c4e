// Stand-in for the platform's base of bank services: sends and receives text in SignCharset.
package kd.ebg.egf.common.framework.bank.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.RequestContextUtils;

public abstract class AbstractBankXmlImpl {

    protected void send(OutputStream outputStream, String message) throws IOException {
        outputStream.write(message.getBytes(RequestContextUtils.getBankParameterValue("SignCharset")));
        outputStream.flush();
    }

    protected String recv(InputStream inputStream) throws IOException {
        return new String(inputStream.readAllBytes(), RequestContextUtils.getBankParameterValue("SignCharset"));
    }
}
