/*
 * Launcher screen for a quiz app. onCreate sets up a fullscreen layout, prepares the local
 * database through DatabaseHelper, then downloads a JSON feed of other quizzes and fills a strip
 * of up to four image and title slots from it. Play and mostra_score hand the open database and a
 * mode constant to ScegliModalita through its static fields, then finish this screen and start
 * that one. The link array filled while the feed loads is read by the otherquiz handlers in
 * reverse slot order. Other handlers open an about screen, a store search or web pages, and back
 * shows an interstitial before finishing.
 */
package norteTix.res;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class TrivialQuiz extends Activity {
	/**
	 * PLAY and CLASSIFICA are the two values that Play and mostra_score write into
	 * ScegliModalita.tipo.
	 */
	static final int PLAY = 1;
	static final int CLASSIFICA = 2;
	
	ImageView Btotherquiz1;
	private TextView Txtotherquiz1;
	ImageView Btotherquiz2;
	private TextView Txtotherquiz2;
	ImageView Btotherquiz3;
	private TextView Txtotherquiz3;
	ImageView Btotherquiz4;
	private TextView Txtotherquiz4;
	
	SQLiteDatabase db;
	/**
	 * Holds the descrizione of each shown quiz, with index 0 for the first accepted feed entry; it
	 * stays null until a non-empty feed is parsed.
	 */
	String[] link = null;
	LinearLayout Lnotherquiz;
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	        
	    // requestWindowFeature must run before setContentView, otherwise the framework throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		          WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.main);
	    
	    Lnotherquiz = (LinearLayout) findViewById(R.id.Lnotherquiz);
	    	    
	    Btotherquiz1 = (ImageView) findViewById(R.id.Btotherquiz1);	    
	    Txtotherquiz1 = (TextView) findViewById(R.id.Txtotherquiz1);
	    
	    Btotherquiz2 = (ImageView) findViewById(R.id.Btotherquiz2);	    
	    Txtotherquiz2 = (TextView) findViewById(R.id.Txtotherquiz2);

	    Btotherquiz3 = (ImageView) findViewById(R.id.Btotherquiz3);	    
	    Txtotherquiz3 = (TextView) findViewById(R.id.Txtotherquiz3);

	    Btotherquiz4 = (ImageView) findViewById(R.id.Btotherquiz4);	    
	    Txtotherquiz4 = (TextView) findViewById(R.id.Txtotherquiz4);
	    


		/**
		 * inizializzazione AppBrain
		 */
		AppBrain.initApp(this);		

		
		
		   DatabaseHelper myDbHelper = new DatabaseHelper(this);	
		   
		        

		        	 
		 // A failure in createDataBase becomes an Error, which stops the activity instead of
		 // letting it continue without a database.
		 try {
			 myDbHelper.createDataBase();
		 } catch (IOException ioe) {
		 	throw new Error("Unable to create database");
		 }
		
		// This single handle is the one later shared with ScegliModalita.
		db = myDbHelper.getWritableDatabase();

		try {
			// The feed is fetched and parsed synchronously here, so the whole download finishes
			// before onCreate returns.
			caricaAltriQuiz(new JSONArray(readQuizFeed()));
		} catch (JSONException e) {
			// an empty or broken feed leaves the strip hidden
		}
		
		

	    
		
	}
	public void Play(View v){		
		
		Intent myIntent =new Intent(getBaseContext(), ScegliModalita.class);
		
    	// Handed over through static fields before the start.
    	ScegliModalita.db=db;
    	ScegliModalita.tipo=PLAY;
    	
		// Finishing first removes this screen from the back stack, so pressing back in
		// ScegliModalita does not return here.
		finish();
		startActivity(myIntent);
		
	}
	
	public void mostra_score(View v){		
		
		Intent myIntent =new Intent(getBaseContext(), ScegliModalita.class);
		
    	ScegliModalita.db=db;
    	ScegliModalita.tipo=CLASSIFICA;
		finish();
		startActivity(myIntent);
		
	}
	
	public void Info(View v){
		Intent i = Info.getAbout(this, "Quiz Publisher", "http://quizpublisher.example", "info@quizpublisher.example", "");
		startActivity(i);
		
	}
	public void ThanksDev(View v){
		Intent myIntent =new Intent(this,thanksDev.class);
			
		startActivity(myIntent);
		
	}
	public void More(View v){		
    	Intent i = new Intent(Intent.ACTION_VIEW,
    	Uri.parse("market://search?q=pub:Quiz+Publisher"));
    	startActivity(i);		
	}
	private void caricaAltriQuiz(JSONArray json) {
		
	    try {

	    	
	    	// An empty array skips everything, including the visibility change.
	    	if (json.length()!=0){
		    	
	    	link=new String[4];
	        
	    	int cont = 0;
	    	// Entries titled with this app's own name are skipped. cont caps accepted entries at
	    	// four, and any later entries are still iterated but ignored.
	    	for (int i=0;i<json.length();i++){	    		
		              String titolo = json.getJSONObject(i).getString("titolo");
		              if(!titolo.equals(getString(R.string.app_name) ) && cont<4 ){
		              
		              link[cont] =  json.getJSONObject(i).getString("descrizione");

		              // The image is read straight from the linkimmagine URL stream. A network or
		              // decoding failure throws into the Throwable catch, which hides the whole
		              // strip even if earlier slots were already filled.
		              Drawable drawable = Drawable.createFromStream((InputStream)new URL(json.getJSONObject(i).getString("linkimmagine")).getContent(), "legendWrestlingQuiz.res");
		              // slots are filled from the last one to the first one
		              if (cont==3){
		            	  Btotherquiz1.setBackgroundDrawable(drawable);
		            	  
		            	    // The " Quiz" suffix is stripped from the title, so "History Quiz" is
		            	    // shown as "History".
		            	    Txtotherquiz1.setText(titolo.replace(" Quiz", ""));
		            	  
		              }else if(cont==2){
		            	  Btotherquiz2.setBackgroundDrawable(drawable); 
		            	    Txtotherquiz2.setText(titolo.replace(" Quiz", ""));
		            	  }else if(cont==1){
			            	  Btotherquiz3.setBackgroundDrawable(drawable); 
			            	    Txtotherquiz3.setText(titolo.replace(" Quiz", ""));
			              }else if(cont==0){
			            	  Btotherquiz4.setBackgroundDrawable(drawable); 
			            	    Txtotherquiz4.setText(titolo.replace(" Quiz", ""));
			              }
		             
	            	 cont++;
	              }
	    	
	    	}
	        
	        // The strip is shown only if every entry was processed without an exception. With
	        // fewer than four accepted entries, the remaining slots keep their layout defaults.
	        Lnotherquiz.setVisibility(View.VISIBLE);
	        
	    	}
	    } catch (Throwable e) {
	    	
    		Lnotherquiz.setVisibility(View.INVISIBLE);
	    }
	    
	}
	  public String readQuizFeed() {

		    StringBuilder builder = new StringBuilder();

		    HttpClient client = new DefaultHttpClient();

		    HttpGet httpGet = new HttpGet("http://quizpublisher.example/quiz/quiz");

		    try {

		      HttpResponse response = client.execute(httpGet);

		      StatusLine statusLine = response.getStatusLine();

		      int statusCode = statusLine.getStatusCode();

		      // Any status other than 200 leaves builder empty, so the method returns "" and the
		      // JSONArray constructor in onCreate then throws.
		      if (statusCode == 200) {

		        HttpEntity entity = response.getEntity();

		        InputStream content = entity.getContent();

		        BufferedReader reader = new BufferedReader(new InputStreamReader(content));

		        String line;

		        while ((line = reader.readLine()) != null) {

		          // readLine drops line breaks, so the lines are joined with nothing between them.
		          builder.append(line);

		        }

		      }

		    } catch (ClientProtocolException e) {

		      // Exceptions are only logged. The caller gets whatever was read before the failure,
		      // which may be partial text that fails JSON parsing.
		      e.printStackTrace();

		    } catch (IOException e) {

		      e.printStackTrace();

		    }
		    

		    return builder.toString();

		  }
	
	 
	 /**
	  * Slot 1 shows the fourth accepted entry (cont 3), so it opens link[3]; the slot order and
	  * these indexes must change together.
	  */
	 public void otherquiz1(View v){
		    Intent viewIntent = new  Intent("android.intent.action.VIEW", 
		            Uri.parse(link[3])); 
		    startActivity(viewIntent);
		   
	 }
	 public void otherquiz2(View v){
		    Intent viewIntent = new  Intent("android.intent.action.VIEW", 
		            Uri.parse(link[2])); 
		    startActivity(viewIntent);
		   
	 }
	 
	 public void otherquiz3(View v){
		    Intent viewIntent = new  Intent("android.intent.action.VIEW", 
		            Uri.parse(link[1])); 
		    startActivity(viewIntent);
		   
	 }
	 public void otherquiz4(View v){
		    Intent viewIntent = new  Intent("android.intent.action.VIEW", 
		            Uri.parse(link[0])); 
		    startActivity(viewIntent);
		   
	 }
	 public void onBackPressed() {
		 // The interstitial is requested before finishing; AppBrain was initialised in onCreate.
		 AppBrain.getAds().showInterstitial(this);
	       finish();
	    }
	 
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Only on API levels below 5, where the framework does not call onBackPressed, is it
			// invoked here by hand; the key event still goes on to super.
			if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				onBackPressed();
				
			}

			return super.onKeyDown(keyCode, event);
		}
	 /**
	  * This opens the same about screen as Info, but with a thank-you line as the last argument.
	  * It is reached from onClick and from the Info menu item.
	  */
	 private void startAboutActivity() {
			Intent i = Info.getAbout(this, "Quiz Publisher", "http://quizpublisher.example",
					"info@quizpublisher.example",
					"Thanks Jane Doe for collaboration.");
			startActivity(i);
		}

		public void onClick(View view) {
			startAboutActivity();
		}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Item id 1 is the id that onMenuItemSelected matches to open the about screen.
			MenuItem add = menu.add(Menu.NONE, 1, Menu.NONE, "Info");
			add.setIcon(android.R.drawable.ic_menu_info_details);

			return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			switch (item.getItemId()) {
			case 1:
				startAboutActivity();
				break;
			}
			return super.onMenuItemSelected(featureId, item);
		}

		public void fan_facebook(View v) {
			 Intent viewIntent = new  Intent("android.intent.action.VIEW", 
	    Uri.parse("http://www.facebook.com/pages/Example-Quiz-Page/000000000000000")); 
	    startActivity(viewIntent);
			
		}
		
}
