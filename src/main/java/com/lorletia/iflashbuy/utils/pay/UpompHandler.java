/*
 * Fills one Upomp object from the SAX events of an XML reply, taking the "application" attribute
 * of the "upomp" element and the text of five child elements. characters accumulates each field's
 * text and pushes the running total into upomp. endElement clears the current tag and, at the end
 * of "upomp", empties the accumulators. The same Upomp instance is kept for the whole parse, so
 * getUpomp returns whatever the last elements set.
 */
package com.lorletia.iflashbuy.utils.pay;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpompHandler extends DefaultHandler{
    private String currentTag = null;
    private Upomp upomp = new Upomp();
    private String merchantId = "";
    private String merchantOrderId = "";
    private String merchantOrderTime = "";
    private String respCode = "";
    private String respDesc = "";

    public UpompHandler(){

    }

    public Upomp getUpomp(){
        return upomp;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The tag stays set until the next endElement, so only text inside a known element is
        // collected.
        currentTag = qName;
        if(qName.equals("upomp")){
            upomp.setApplication(attributes.getValue("application"));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if(currentTag != null){
            String chars = new String(ch,start,length);

            // SAX may deliver an element's text in several chunks, so the text fields are
            // built up across calls.
            if(currentTag.equals("merchantId")){
                merchantId += chars;
                upomp.setMerchantId(merchantId);
            }
            if(currentTag.equals("merchantOrderId")){
                merchantOrderId += chars;
                upomp.setMerchantOrderId(merchantOrderId);
            }
            if(currentTag.equals("merchantOrderTime")){
                merchantOrderTime += chars;
                upomp.setMerchantOrderTime(merchantOrderTime);
            }
            if(currentTag.equals("respCode")){
                respCode += chars;
                upomp.setRespCode(respCode);
            }
            if(currentTag.equals("respDesc")){
                respDesc += chars;
                upomp.setRespDesc(respDesc);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        currentTag = null;
        if(localName.equals("upomp")){
            // The accumulators are reset only at the end of "upomp", so a field repeated inside
            // one upomp element is joined to its earlier text.
            merchantId = "";
            merchantOrderId = "";
            merchantOrderTime = "";
            respCode = "";
            respDesc = "";
        }
    }

}
