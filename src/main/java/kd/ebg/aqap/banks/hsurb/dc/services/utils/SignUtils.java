/*
 * Signs an outgoing message through a separate signing server. sign wraps the message into a sign
 * request with TPacker, doSign posts it over a sign connection and returns the raw reply, and
 * getSignedData cuts the signature out of that reply. Both sign and doSign read the bank parameter
 * SignCharset, so the request is built and measured with the same charset.
 */
package kd.ebg.aqap.banks.hsurb.dc.services.utils;

import java.io.InputStream;
import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class SignUtils extends AbstractBankXmlImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(SignUtils.class);
    private static SignUtils instance;
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SignUtils getInstance(){
        if (instance == null){
            instance = new SignUtils();
        }
        return instance;
    }

    /**
     * Returns only the text between the signed_data tags of the server reply, not the whole reply.
     */
    public String sign(String orgMsg){
        String encoding = RequestContextUtils.getBankParameterValue("SignCharset");
        String signXml = TPacker.signXml2String(orgMsg,encoding);
        String signRspMsg = doSign(signXml);
        String signedData = getSignedData(signRspMsg);
        logger.info("###签名成功.");
        return signedData;
    }
    /**
     * The catch below also catches the exceptions thrown inside this try, so every failure reaches
     * the caller with the parse-error message and the original exception as its cause.
     */
    private String getSignedData(String signedContent){
        try {
            if (StringUtils.isEmpty(signedContent)) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败， 签名时银行返回报文为空。", "SignUtils_0", "ebg-aqap-banks-hsurb-dc", new Object[0]));
            }
            final String beginPath = "<signed_data>";
            final String endPath = "</signed_data>";

            // indexOf finds the first occurrence of each tag, so only the first signed_data
            // element is used.
            int start = signedContent.indexOf(beginPath);
            int end = signedContent.indexOf(endPath);
            if ((-1 == start) || (-1 == end)) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败， 签名返回报文中不包含<signed_data></signed_data>节点。",
                        "SignUtils_1",
                        "ebg-aqap-banks-hsurb-dc", new Object[0]));
            }
            // For "<signed_data>AB</signed_data>", start is 0, end is
            // 15, and the result is "AB". If the closing tag comes first, substring throws and the
            // catch wraps that exception.
            String signData = signedContent.substring(start + beginPath.length(), end);
            if (StringUtils.isEmpty(signData)) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("签名失败， <signed_data>返回值：%S。",
                        "SignUtils_5",
                        "ebg-aqap-banks-hsurb-dc", new Object[0]),
                        signData));
            }
            return signData;
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("签名失败， 解析签名报文异常：%s。",
                    "SignUtils_6",
                    "ebg-aqap-banks-hsurb-dc", new Object[0]),
                    e.getMessage()), e);
        }
    }
    /**
     * Returns the raw reply of the signing server, or wraps any Throwable in a service exception.
     */
    private String doSign(String signMsg){
        //调用签名服务器进行签名
        String encoding = RequestContextUtils.getBankParameterValue("SignCharset");
        try {
            ConnectionFactory connectionFactory = ConnectionFactory.getInstanceAutoInit();
            String versionId = RequestContextUtils.getRequestContext().getBankVersionID();//得到银行版本号
            // Only this bank version sets custom headers and a URI; every other version uses the
            // factory's default settings.
            if ("HLJRCC_DC".equals(versionId)){
                connectionFactory.setHttpHeader("Content-Type", "INFOSEC_SIGN/1.0");
                // The length counts bytes in SignCharset, not characters, so multibyte text gives
                // a larger value.
                String contentLength = Integer.toString(signMsg.getBytes(encoding).length);
                connectionFactory.setHttpHeader("Content-Length", contentLength);
                String certificateSN = RequestContextUtils.getBankParameterValue("certificateSN");
                connectionFactory.setHttpHeader("Certificate-SN", certificateSN);
                connectionFactory.setUri("/servlet/ABC95599.Trans");
            }
            IConnection connection = connectionFactory.createSignConnection();
            connection.openConnection();
            // The reply is read while the output stream is still open, and that stream closes
            // after the input stream does.
            try(OutputStream outputStream = connection.getOutputStream()){
                send(outputStream,signMsg);
                try(InputStream inputStream = connection.getInputStream()){
                    return recv(inputStream);
                }
            }
        } catch (Throwable throwable) {
            throw EBExceiptionUtil.serviceException(throwable);
        }
    }
}
