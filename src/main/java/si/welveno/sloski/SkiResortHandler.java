package si.welveno.sloski;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds SkiResort objects from SAX events. Tag names are compared regardless of case.
 */
public class SkiResortHandler extends DefaultHandler {
	 
    private ArrayList<SkiResort> resorts = new ArrayList<SkiResort>();
    /**
     * Text of the latest element, gathered from the characters() calls since its start tag.
     * endElement stores it in the field named by the closing tag.
     */
    private String tempVal;
    private SkiResort tmp_r;
 
    // getter method
    public ArrayList<SkiResort> getParsedData() {
        return this.resorts;
    }
 
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
    	tempVal = "";
    	if(localName.equalsIgnoreCase("skiResort")) {
            // create a new resort
            tmp_r = new SkiResort();
        }
    }
    
	@Override
	public void endElement(String uri, String name, String qName) {
		// Field tags are expected inside a skiResort element, which creates tmp_r.
		if(name.equalsIgnoreCase("skiResort")) {
	        // add it to the list
	        resorts.add(tmp_r);
	    } else if (name.equalsIgnoreCase("title")) {
	    	tmp_r.title = tempVal;
	    } else if (name.equalsIgnoreCase("weather")) {
	    	tmp_r.weather = tempVal;
	    } else if (name.equalsIgnoreCase("snowHeight")) {
	        tmp_r.snow_height = tempVal;
	    } else if (name.equalsIgnoreCase("temperature")) {
	        tmp_r.temperature = tempVal;
	    } else if (name.equalsIgnoreCase("openingHours")) {
	        tmp_r.hours = tempVal;
	    } else if (name.equalsIgnoreCase("operates")) {
	    	// Only "yes", in any case, marks the resort open. Any other value marks it closed.
	    	if(tempVal.equalsIgnoreCase("yes"))
	    		tmp_r.operates = true;
	    	else
	    		tmp_r.operates = false;
	    }
   }
	
	@Override
    public void characters(char[] ch, int start, int length){
        // A zero-length call stores "/" instead of an empty string.
        if(length>0) { 
            tempVal += new String(ch, start, length);
        }
        else {
        	tempVal = "/";
        }
    }
}
