/*
 * Runs a quiz round over the anatomy table, where each question shows a random unasked row's image
 * and four shuffled names, one of them correct. carica_domanda builds a question and, in timed
 * mode, starts a 20-second countdown whose expiry counts as an error. The four click handlers feed
 * controlla_risposta, which either adds a point and loads the next question or counts an error and
 * shows mostra_errore or game_over. The static db and errori are read but never assigned here, so
 * the caller sets them before starting this activity. Ending dialogs may show the ranking through
 * mostra_score before returning to TrivialQuiz.
 */
package norteTix.res;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Play extends Activity {
	
	TextView question, category;
	ImageView image;
	Button B1, B2, B3, B4;
	
	/**
	 * Count of correct answers this round; it is shown as the score, saved to score and compared
	 * with the stored rankings.
	 */
	private int punteggio = 0;

	String[] opz;
	TextView score, bestScore, DialogScore,request,lblErrori;
	/**
	 * Set by the caller and never changed here; the same value filters the score rows, so each
	 * mode keeps its own ranking.
	 */
	public static int errori;
	int NerrCommessi,NbestScore,NumMaxerrori;
	public static SQLiteDatabase db;
	/**
	 * Quoted _id values already asked, joined by commas and pasted into the not in clause so no
	 * row repeats within a round.
	 */
	String idDomande = ""; 
	ProgressBar mProgressBar;
	CountDownTimer mCountDownTimer;
	/**
	 * Ticks elapsed on the current timed question, mirrored in the progress bar.
	 */
	int secondi=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.play);
		
		AdView adView = (AdView)findViewById(R.id.adView3);
		adView.loadAd(new AdRequest());
		
		// the first digit of errori is the maximum number of errors allowed
		NumMaxerrori = Integer.parseInt( String.valueOf( errori ).substring(0,1));
		// For example, errori 301 gives a limit of three errors with the timer bar, while errori 3
		// gives the same limit without a timer.
		mProgressBar=(ProgressBar)findViewById(R.id.progressbar);
		// values above 100 mean timed mode
		if(errori>100)
			mProgressBar.setVisibility(View.VISIBLE);
		else
			mProgressBar.setVisibility(View.INVISIBLE);
	
		image = (ImageView)findViewById(R.id.image);
		B1 = (Button)findViewById(R.id.RispA);
		B2 = (Button)findViewById(R.id.RispB);
		B3 = (Button)findViewById(R.id.RispC);
		B4 = (Button)findViewById(R.id.RispD);

		score = (TextView)findViewById(R.id.Score);
		bestScore = (TextView)findViewById(R.id.BestScore);
		score.setText("Score: "+punteggio);

		NbestScore = recupera_best_score();
		bestScore.setText("Best score: "+NbestScore);

		NerrCommessi=0;
		lblErrori = (TextView)findViewById(R.id.Errori);
		lblErrori.setText("Errors: "+NerrCommessi);

		carica_domanda();
	
	}

	private void carica_domanda() {

		try{

			int indiceCasuale = 0;

			Cursor MyCursor= db.rawQuery("select _id id " +
					                     ", nome,immagine,categoria " +
					                     "from anatomy " +
					                     "where _id not in ("+idDomande+")",null);


			// When exactly three unasked rows remain, the round counts as fully answered: the
			// score is saved and a congratulation dialog follows.
			if(MyCursor.getCount()==3){
				inserisci_nuovo_punteggio();

				Dialog DGScore = new Dialog(this);		
				DGScore.setContentView(R.layout.dialog);
				DGScore.setCancelable(true);

				DialogScore = (TextView)DGScore.findViewById(R.id.DialogScore);
				DialogScore.setText("Congratulations!\nYou have correctly answered all the questions.!");

				String listaScore =  "\n\nScore:   "+punteggio+"\n\n";

				TextView MyTV = (TextView)DGScore.findViewById(R.id.TextScore);
				MyTV.setText(listaScore);

				Button dialogButton01 = (Button) DGScore.findViewById(R.id.Button01);
				dialogButton01.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The rankings are read after the insert above, so the new score can be
						// the lowest listed entry and still open the ranking.
						if(punteggio >= recupera_ultimo_best_score()){
							mostra_score();	
						}
						else{
							Intent MyIntent = new Intent(getBaseContext(), TrivialQuiz.class);
							finish();
							startActivity(MyIntent);
						}
					}
				});
				DGScore.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						if(punteggio >= recupera_ultimo_best_score()){
							mostra_score();	
						}
						else{
							Intent MyIntent = new Intent(getBaseContext(), TrivialQuiz.class);
							finish();
							startActivity(MyIntent);
						}				
					}
				});

				DGScore.show();
			}
			else{

				// Math.random()*(count-1) truncates to 0..count-2 and the loop rejects 0, so with
				// 10 rows indiceCasuale is 1..8; move() starts before the first row and lands on
				// rows 0..7.
				int  min = 1;
				int  max = MyCursor.getCount();
				while ( indiceCasuale == 0){
					indiceCasuale = Double.valueOf((Math.random() * (max - min))).intValue();
				}
				MyCursor.move(indiceCasuale);
				// The chosen id is appended in quotes, for example '7' and then '7','12', so later
				// queries exclude it.
				if (idDomande.equals(""))
					idDomande = "'"+MyCursor.getString(MyCursor.getColumnIndex("id"))+"'";				
				else
					idDomande += ",'"+MyCursor.getString(MyCursor.getColumnIndex("id"))+"'";			

				Cursor MyCursor2;

				// Wrong answers come from rows of the same categoria when this row has one,
				// otherwise from the whole table; only this _id is excluded, so the correct name
				// may still appear and is filtered below.
				if(MyCursor.getString(MyCursor.getColumnIndex("categoria")) == null)
					MyCursor2= db.rawQuery("select distinct nome from anatomy where _id != " + MyCursor.getString(MyCursor.getColumnIndex("id")),null);
				else
					MyCursor2= db.rawQuery("select distinct nome from anatomy where _id != " + MyCursor.getString(MyCursor.getColumnIndex("id"))
										   +" and categoria = " + MyCursor.getString(MyCursor.getColumnIndex("categoria")),null);
				

				min = 1;
				// Here max - min equals MyCursor2's row count, so every draw is a valid position.
				max = MyCursor2.getCount() + 1;


				// opz[3] holds the correct answer, opz[0..2] three distinct wrong ones
				opz = new String[4];
				opz[3] = MyCursor.getString(MyCursor.getColumnIndex("nome"));					


				Resources res = this.getResources();
				// The image column prefixed with "a" names a drawable in this package.
				String imagename = "a"+MyCursor.getString(MyCursor.getColumnIndex("immagine"));
				int resId = res.getIdentifier(imagename, "drawable", "norteTix.res");
				image.setImageResource(resId);								
				
					indiceCasuale = Double.valueOf((Math.random() * (max - min))).intValue();
					MyCursor2.moveToPosition(indiceCasuale);
					opz[0] = MyCursor2.getString(MyCursor2.getColumnIndex("nome"));

					// Each wrong answer is redrawn until it differs from the correct name and from
					// the earlier wrong answers, so the four buttons show four different names.
					while ( opz[0].equals(opz[3]) ){
						indiceCasuale = Double.valueOf((Math.random() * (max - min))).intValue();
						MyCursor2.moveToPosition(indiceCasuale);
						opz[0] = MyCursor2.getString(MyCursor2.getColumnIndex("nome"));
					}

					indiceCasuale = Double.valueOf((Math.random() * (max - min))).intValue();
					MyCursor2.moveToPosition(indiceCasuale);
					opz[1] = MyCursor2.getString(MyCursor2.getColumnIndex("nome"));

					while ( opz[1].equals(opz[0]) || opz[1].equals(opz[3]) ){
						indiceCasuale = Double.valueOf((Math.random() * (max - min))).intValue();
						MyCursor2.moveToPosition(indiceCasuale);
						opz[1] = MyCursor2.getString(MyCursor2.getColumnIndex("nome"));
					}

					indiceCasuale = Double.valueOf((Math.random() * (max - min))).intValue();
					MyCursor2.moveToPosition(indiceCasuale);
					opz[2] = MyCursor2.getString(MyCursor2.getColumnIndex("nome"));

					while ( opz[2].equals(opz[0]) || opz[2].equals(opz[1]) || opz[2].equals(opz[3])){
						indiceCasuale = Double.valueOf((Math.random() * (max - min))).intValue();
						MyCursor2.moveToPosition(indiceCasuale);
						opz[2] = MyCursor2.getString(MyCursor2.getColumnIndex("nome"));
					}
					MyCursor2.close();
				

				// val1, val2 and val3 are redrawn until distinct, and the last loop finds the one
				// index left. For example, 2, 0 and 3 leave 1 for B4, which puts the correct
				// opz[3] on B3.
				int val1, val2, val3;


				val1 = Double.valueOf((Math.random() * 4)).intValue();

				B1.setText(opz[val1]);
				do{
					val2 = Double.valueOf((Math.random() * 4)).intValue();
				} while(val1 == val2);

				B2.setText(opz[val2]);


				do{
					val3 = Double.valueOf((Math.random() * 4)).intValue();	
				} while(val1 == val3 || val2 == val3 );

				B3.setText(opz[val3]);

				do{
					indiceCasuale = Double.valueOf((Math.random() * 4)).intValue();
				} while(val1 == indiceCasuale || val2 == indiceCasuale || val3 == indiceCasuale);

				B4.setText(opz[indiceCasuale]);


				// The bar starts from secondi, which answering resets to 0, and advances once per
				// second for 20 seconds.
				if(errori>100){
					mProgressBar.setProgress(secondi);
					mCountDownTimer=new CountDownTimer(20000,1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							secondi++;                
							mProgressBar.setProgress(secondi);                   
						}
						@Override
						public void onFinish() {
							// A timeout is handled like a wrong answer: one more error, then game
							// over at the limit or the error dialog, which loads the next
							// question.
							try{
								mCountDownTimer.cancel();
								secondi=0;
								NerrCommessi++;                                           
								lblErrori.setText("Errors: "+NerrCommessi);
								if(NerrCommessi == NumMaxerrori){
									if(punteggio != 0)
										inserisci_nuovo_punteggio();
									game_over();
								}
								else{
									mostra_errore();
								}
							}catch(Throwable t)
							{
							}
						}
					};
					mCountDownTimer.start();                      
				}
			}
			MyCursor.close();
		}
		catch(Throwable t)
		{
			// Any failure above, such as a failing query, ends the round and returns to
			// TrivialQuiz.
			Intent MyIntent = new Intent(getBaseContext(), TrivialQuiz.class);
			finish();
			startActivity(MyIntent);
		}
	}

	public void RispA(View v){
		controlla_risposta("A");
	}
	public void RispB(View v){
		controlla_risposta("B");
	}
	public void RispC(View v){
		controlla_risposta("C");
	}
	public void RispD(View v){
		controlla_risposta("D");
	}								

	/**
	 * Checks the pressed button's text against opz[3]. A right answer loads the next question at
	 * once; a wrong one either ends the round or first shows the correct name. A round with no
	 * points is not saved.
	 */
	private void controlla_risposta(String Risposta){

		if(errori>100){

			// Stop the pending countdown first so its onFinish cannot add a second error for this
			// question. Resetting secondi makes the next bar start empty.
			mCountDownTimer.cancel();
			secondi=0;

		}

		// Only "A" to "D" arrive here, from the four click handlers above.
		String rispostaUtente = null;
		if ( Risposta.equals("A"))
			rispostaUtente = (String)B1.getText();
		else if ( Risposta.equals("B"))
			rispostaUtente = (String)B2.getText();
		else if ( Risposta.equals("C"))
			rispostaUtente = (String)B3.getText();
		else if ( Risposta.equals("D"))
			rispostaUtente = (String)B4.getText();


		if ( rispostaUtente.equals(opz[3]) ){
			punteggio++;
			score.setText("Score: "+punteggio);
			carica_domanda();
		}
		else{
			NerrCommessi++;
			lblErrori.setText("Errors: "+NerrCommessi);
			if(NerrCommessi == NumMaxerrori){
				if(punteggio != 0)
					inserisci_nuovo_punteggio();
				game_over();
			}
			else{
				mostra_errore();
			}
		}

	}

	/**
	 * Whether the button dismisses the dialog or the player cancels it, one new question is
	 * loaded, since dismiss() does not call the cancel listener.
	 */
	private void mostra_errore(){
		
		Dialog dialog = new Dialog(this);					
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(true);
		
		DialogScore = (TextView)dialog.findViewById(R.id.DialogScore);
		DialogScore.setText("Error: "+NerrCommessi);
		
		String listaScore = 	"Correct answer:\n"+
								opz[3]+"\n\n";   

		TextView MyTV = (TextView)dialog.findViewById(R.id.TextScore);
		MyTV.setText(listaScore);
		
		Button dialogButton01 = (Button) dialog.findViewById(R.id.Button01);
		dialogButton01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				carica_domanda();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				carica_domanda();						
			}
		});
		dialog.show();
	}

	/**
	 * Stores errori with the score, because the ranking queries filter on it.
	 */
	private void inserisci_nuovo_punteggio(){
		String MyQuery = "insert into score (punteggio,errori) values ("+punteggio+","	+errori+")";
		db.execSQL(MyQuery);
	}

	/**
	 * Highest saved score for this errori value, or 0 when none exists or the query fails.
	 */
	private int recupera_best_score(){
		int nBestScore =  0;

		try{
			Cursor MyCursor= db.rawQuery("select punteggio from score where errori = '"+errori+"' order by punteggio desc limit 9",null);
			if(MyCursor.getCount()>0){
				MyCursor.moveToFirst();
				nBestScore =  MyCursor.getInt(MyCursor.getColumnIndex("punteggio"));
			}
			else
				nBestScore =  0;
			MyCursor.close();

		}
		catch(Throwable t){
		}
		return nBestScore;
	}

	/**
	 * Reads the last row of the top-nine query: the lowest listed score, which is the ninth best
	 * once nine exist. A score at least that high counts as ranked.
	 */
	private int recupera_ultimo_best_score(){
		int nBestScore =  0;

		try{
			Cursor MyCursor= db.rawQuery("select punteggio from score where errori = '"+errori+"' order by punteggio desc limit 9",null);
			if(MyCursor.getCount()>0){
				MyCursor.moveToLast();
				nBestScore =  MyCursor.getInt(MyCursor.getColumnIndex("punteggio"));
			}
			else
				nBestScore =  0;
			MyCursor.close();

		}
		catch(Throwable t){
		}
		return nBestScore;
	}	
	
	/**
	 * Both the button and cancelling open the ranking when the score reaches
	 * recupera_ultimo_best_score, otherwise they return to TrivialQuiz.
	 */
	private void game_over() {
		Dialog dialog = new Dialog(this);					
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(true);
		
		DialogScore = (TextView)dialog.findViewById(R.id.DialogScore);
		DialogScore.setText("You lose!");
		
		String listaScore = 	"Correct answer:\n"+
								opz[3]+"\n\n"+
								"Score:   "+punteggio+"\n\n";   

		TextView MyTV = (TextView)dialog.findViewById(R.id.TextScore);
		MyTV.setText(listaScore);
		
		Button dialogButton01 = (Button) dialog.findViewById(R.id.Button01);
		dialogButton01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(punteggio >= recupera_ultimo_best_score()){
					mostra_score();	
				}
				else{
					Intent MyIntent = new Intent(getBaseContext(), TrivialQuiz.class);
					finish();
					startActivity(MyIntent);
				}				
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				if(punteggio >= recupera_ultimo_best_score()){
					mostra_score();	
				}
				else{
					Intent MyIntent = new Intent(getBaseContext(), TrivialQuiz.class);
					finish();
					startActivity(MyIntent);
				}						
			}
		});
		dialog.show();
	}
	
	/**
	 * NewPosition is the last rank whose score equals punteggio, so with stored 15, 12, 12 and
	 * punteggio 12 it is 3. Rank 1 is announced as a new best score.
	 */
	private void mostra_score() {
		String listaScore = "";
		int NewPosition = 0;
		int x = 0;
		try{
			Cursor MyCursor= db.rawQuery("select punteggio from score where errori = '"+errori+"' order by punteggio desc limit 9",null);
			if(MyCursor.getCount()>0){
				MyCursor.moveToFirst();

				while (MyCursor.isAfterLast() == false ){
					x++;
					if(MyCursor.getInt(MyCursor.getColumnIndex("punteggio")) == punteggio)
						NewPosition = x;
					listaScore = listaScore + x +".          "+ MyCursor.getString(MyCursor.getColumnIndex("punteggio")) + "\n";
					MyCursor.moveToNext();
				}
			}
			else
				listaScore = "No score.";
			MyCursor.close();
		}
		catch(Throwable t){
		}
		
		Dialog dialog = new Dialog(this);					
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(true);

		TextView MyTV = (TextView)dialog.findViewById(R.id.TextScore);
		MyTV.setText(listaScore);


		DialogScore = (TextView)dialog.findViewById(R.id.DialogScore);

		if(NewPosition  == 1){
			DialogScore.setText("New Best Score!");
		}
		else{
			DialogScore.setText("New Position: "+NewPosition);
		}

		Button dialogButton01 = (Button) dialog.findViewById(R.id.Button01);
		dialogButton01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent MyIntent = new Intent(getBaseContext(), TrivialQuiz.class);
				finish(); 
				startActivity(MyIntent);
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent MyIntent = new Intent(getBaseContext(), TrivialQuiz.class);
				finish(); 
				startActivity(MyIntent);
			}
		});

		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before API level 5 the framework does not call onBackPressed, so the back key is routed
		// to it here.
		if(Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Back always returns to TrivialQuiz and closes this round instead of falling back to the
		// previous activity; a timed question's countdown stops with it.
		if(mCountDownTimer != null)
			mCountDownTimer.cancel();
		Intent MyIntent = new Intent(getBaseContext(), TrivialQuiz.class);
		finish();
		startActivity(MyIntent);
	}
}
