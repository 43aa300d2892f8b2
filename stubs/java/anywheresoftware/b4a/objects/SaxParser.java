// Stand-in for the B4A runtime's SaxParser: the JDK's SAX parser raising StartElement/EndElement to the subs.
package anywheresoftware.b4a.objects;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.Reader;

import javax.xml.parsers.SAXParserFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;

/**
 * Keeps no Parents list of the open elements, unlike the B4A SaxParser, which fills one while
 * parsing.
 */
public class SaxParser {
    private BA ba;

    public static class AttributesWrapper extends AbsObjectWrapper<Attributes> {
    }

    public void Initialize(BA ba) {
        this.ba = ba;
    }

    public void Parse2(Reader reader, String eventName) throws Exception {
        final String prefix = eventName.toLowerCase(BA.cul);
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(reader), new DefaultHandler() {
            final StringBuilderWrapper text = new StringBuilderWrapper();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                text.setObject(new StringBuilder());
                AttributesWrapper aw = new AttributesWrapper();
                aw.setObject(attributes);
                ba.raiseEvent(null, prefix + "_startelement", uri, qName, aw);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.getObject().append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                ba.raiseEvent(null, prefix + "_endelement", uri, qName, text);
            }
        });
    }
}
