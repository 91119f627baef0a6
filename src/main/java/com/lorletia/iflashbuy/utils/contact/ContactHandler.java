/*
 * Builds a Contact from the SAX parse events of an XML document. startElement records the open tag
 * and empties the text buffer, and it creates a new Contact at each "person" element. characters
 * appends the delivered text to that buffer and passes the whole text so far to the setter that
 * matches the tag. endElement clears the tag so that text between elements is not stored. Each
 * "person" replaces the previous object, so getContact returns the last one parsed, or null if
 * none was seen.
 */
package com.lorletia.iflashbuy.utils.contact;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContactHandler extends DefaultHandler {
    private Contact contact=null;

    private String currentTag=null;

    private final StringBuilder currentText=new StringBuilder();

    public Contact getContact(){
        return this.contact;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        this.currentTag= qName;
        // The buffer is emptied on every open tag so that one field's text never carries into the
        // next field.
        currentText.setLength(0);

        if (qName.equals("person")){
            contact =new Contact();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (currentTag!=null){
            // SAX may split an element's text over several calls, so the setter is called again
            // with the full text each time and the last call leaves the whole value; for example,
            // chunks "13" and "800" end as "13800".
            currentText.append(ch, start, length);
            String tempValue=currentText.toString();
            if (currentTag.equals("mobilephone")){
                contact.setPhone(tempValue);
            }
            if (currentTag.equals("telephone1")){
                contact.setTelephone1(tempValue);
            }
            if (currentTag.equals("telephone2")){
                contact.setTelephone2(tempValue);
            }
            if (currentTag.equals("fax")){
                contact.setFax(tempValue);
            }
            if (currentTag.equals("address")){
                contact.setAddress(tempValue);
            }
            if (currentTag.equals("email")){
                contact.setEmail(tempValue);
            }
            if (currentTag.equals("company")){
                contact.setCompany(tempValue);
            }
            if (currentTag.equals("job")){
                contact.setJob(tempValue);
            }
            if (currentTag.equals("website")){
                contact.setWebsite(tempValue);
            }
            if (currentTag.equals("im")){
                contact.setIM(tempValue);
            }
            if (currentTag.equals("note")){
                contact.setNote(tempValue);
            }
            if (currentTag.equals("oldname")){
                contact.setOldname(tempValue);
            }
            if (currentTag.equals("name")){
                contact.setName(tempValue);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // The buffer is left as it is here; it is emptied at the next open tag instead.
        currentTag=null;
    }
}
