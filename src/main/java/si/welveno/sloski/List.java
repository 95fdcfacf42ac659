/*
 * Runs the full-screen resort list: onCreate loads a clickable banner on its own thread, builds
 * the error dialog and the adapter, then calls loadRemoteData. loadRemoteData shows a progress
 * dialog and runs getSkiResorts on a background thread, which parses the XML feed into m_resorts
 * and posts returnRes to the UI thread. returnRes either copies the resorts into the adapter or
 * shows the error dialog. That dialog's retry button reaches onClick, which starts loadRemoteData
 * again.
 */
package si.welveno.sloski;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class List extends ListActivity implements DialogInterface.OnClickListener {

	private ProgressDialog m_ProgressDialog = null; 
	/**
	 * Starts as the same list the adapter holds, but a successful parse replaces it with the
	 * handler's own list, so after that the two are different objects.
	 */
	private ArrayList<SkiResort> m_resorts = null;
	private SkiResortAdapter m_adapter;
	private Runnable loadResorts;
	private AlertDialog.Builder builder;
	/**
	 * Banner id sent with a banner click. LoadImageFromWebOperations overwrites it from the banner
	 * response, so a click made before that response arrives sends "-1".
	 */
	private String id = "-1";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
		setContentView(R.layout.main);
		
		final ImageView img = findViewById(R.id.banner);
		// Android allows no network access on the UI thread, so the banner loads on its own.
		new Thread(new Runnable() {
			public void run() {
				final Drawable drawable = LoadImageFromWebOperations("http://banner.example/demo/banner.php");
				runOnUiThread(new Runnable() {
					public void run() {
						if(drawable != null) {
							img.setImageDrawable(drawable);
						}
					}
				});
			}
		}).start();
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// With id "42", for example, the browser opens the click page with ID=42.
				intent.setData(Uri.parse("http://banner.example/demo/bannerKlik.php?ID="+id));
				startActivity(intent);
			}
		});
		// Built once here and shown by returnRes each time a load brings back no resorts. Its
		// retry button is handled by onClick in this class.
		builder = new AlertDialog.Builder(this);
		builder.setTitle("SloSki");
		builder.setIcon(R.drawable.icon);
		builder.setMessage("Prišlo je do napake pri dostopu do podatkov.");
		builder.setPositiveButton("Poizkusi ponovno", this);
		m_resorts = new ArrayList<SkiResort>();
		// The adapter is handed the list created on the line above. This is why returnRes must
		// copy items into the adapter rather than replace m_resorts.
		this.m_adapter = new SkiResortAdapter(this, R.layout.row, m_resorts);
		setListAdapter(this.m_adapter);
		loadRemoteData();
	}
	
	/**
	 * Fetches url, decodes the body as a Drawable and records the banner id. Any exception, from
	 * the network, the cast or the decoding, returns null, and the caller then leaves the banner
	 * unchanged.
	 */
	private Drawable LoadImageFromWebOperations(String url) {
		Drawable d;
	    try {
	        // banner id comes from the file name in the content-disposition header of the same
	        // response as the image
	        URLConnection connection = new URL(url).openConnection();
	        InputStream is = (InputStream) connection.getContent();
	        d = Drawable.createFromStream(is, "src name");
	        is.close();
	        
	        String disposition = connection.getHeaderField("content-disposition");
	        // Example: "Inline; filename=42.gif" becomes "42". Lowercasing first lets differently
	        // cased headers match. Without the header, id stays "-1".
	        if(disposition != null)
	        	id = disposition.toLowerCase().replaceAll("inline; filename=", "").split("\\.")[0];

	        return d;
	    } catch (Exception e) {
	        return null;
	    }
	}
	
	private void loadRemoteData() {
		// The fourth argument makes the progress indicator indeterminate. The dialog stays up
		// until returnRes dismisses it.
		m_ProgressDialog = ProgressDialog.show(List.this,
				"Prosimo počakajte",
				"Nalagam podatke o vremenskih razmerah na slovenskih smučiščih.", true);
		loadResorts = new Runnable(){
			@Override
			public void run() {
				getSkiResorts();
			}
		};
		// Runs getSkiResorts off the UI thread, since Android allows no network access there.
		Thread thread =  new Thread(null, loadResorts, "MagentoBackground");
		thread.start();
	}

	/**
	 * If the fetch or the parse fails, the exception is only printed, m_resorts keeps its previous
	 * value, and returnRes is still posted.
	 */
	private void getSkiResorts() {
		try {
			URL url = new URL("http://resorts.example/script/smucisca.xml");

			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true); // SkiResortHandler reads localName, which needs namespaces
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			try {
				// Turning these off stops the parser from loading external entities that the feed
				// refers to.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not know these features; go on parsing
			}
			
			SkiResortHandler handler = new SkiResortHandler();
			xr.setContentHandler(handler);
			InputStream feed = url.openStream();
			xr.parse(new InputSource(feed));
			feed.close();
			
			m_resorts = handler.getParsedData();

		} catch (Exception e) {
		  e.printStackTrace();
		}     
	    // Posted on success and on failure alike, so the progress dialog always gets dismissed.
	    runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// An empty result, whether from a failed fetch or from a feed with no skiResort
			// elements, shows the retry dialog instead of adding rows.
			if(m_resorts != null && m_resorts.size() > 0){
				m_adapter.notifyDataSetChanged();
				// Each add appends to the adapter's backing list, which is distinct from m_resorts
				// after a successful parse.
				for(int i=0;i<m_resorts.size();i++)
					m_adapter.add(m_resorts.get(i));
			}
			else {
				builder.show();
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Pressing the retry button starts a new progress dialog and a new fetch thread.
		loadRemoteData();
	}
}
