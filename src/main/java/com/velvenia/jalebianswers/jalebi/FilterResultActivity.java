/*
 * Shows a searchable list of questions and answers for one language, read from a JSON asset picked
 * by the "language" intent extra. Typed Latin letters are turned into that language's script
 * before filtering. onCreate fills the parallel questions and answers lists through loadQuestions,
 * wraps them as QuestionItem objects in a ResultAdapter, and starts MapLoadTask to fill
 * languageMaps. On each change, the search box's TextWatcher reprocesses the whole text with those
 * tables, shows the result and passes it to ResultAdapter.filter. Tapping a row opens
 * showAnswerDialog, whose Share button uses ShareClickListener; the help icon opens
 * showHelpDialog.
 */
package com.velvenia.jalebianswers.jalebi;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velvenia.jalebianswers.R;
import com.velvenia.jalebianswers.helpers.CacheWarmer;
import com.velvenia.jalebianswers.helpers.FontLoader;
import com.velvenia.jalebianswers.helpers.RecentSongsCounter;

/**
 * A ListActivity whose list is the android.R.id.list view in listview_main. Its many fields hold
 * either the question data or the state of the transliterating TextWatcher. The transliteration
 * fields (committedText, pendingText, previousLength, nonLetterFlag and the others) are reset by
 * the watcher itself, so they only carry meaning within one afterTextChanged call.
 */
public class FilterResultActivity extends ListActivity {

	/**
	 * Set in onCreate to the window's decor view.
	 */
	public View rootView;
	/**
	 * One row of the list. The question already carries its "Q<n>: " prefix from loadQuestions,
	 * and the answer is the comma-joined answer list, or null when the JSON held no answers. The
	 * fields are set once in the constructor and never changed.
	 */
	public class QuestionItem {

		private String question;
		private String answer;

		public QuestionItem(String question, String answer) {
			this.question = question;
			this.answer = answer;
		}

		public String getQuestion() {
			return question;
		}

		public String getAnswer() {
			return answer;
		}

	}
	/**
	 * Adds nothing to the menu; returning true still tells the framework the menu should be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * Adapter over two lists. items is the list handed in by the caller, which filter empties and
	 * refills, so the caller's list changes with it. arraylist is a copy taken in the constructor
	 * that keeps every item, so a filter can always start from the full set.
	 */
	public class ResultAdapter extends BaseAdapter {

		/**
		 * Full set of rows, filled once in the constructor and only read afterwards; filter copies
		 * from it into items.
		 */
		private ArrayList<QuestionItem> arraylist;
		Context context;
		LayoutInflater inflater;

		public class ViewHolder {
			TextView questionView;
			TextView answerView;
		}
		/**
		 * Rows currently shown. It is the same list object the caller passed in, not a copy.
		 */
		private List<QuestionItem> items = null;
		/**
		 * Indexes the filtered list, so the same index can name a different row after each call to
		 * filter.
		 */
		public QuestionItem itemAt(int index) {
			return items.get(index);
		}

		/**
		 * The copy into arraylist must happen here, before any filter call, because filter clears
		 * items and would otherwise lose the rows for good. In this activity the caller's list is
		 * the items field, so that field also shrinks and grows with every filter.
		 */
		public ResultAdapter(Context context, List<QuestionItem> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			arraylist = new ArrayList<QuestionItem>();
			this.arraylist.addAll(items);
		}

		// Keeps only the items whose question contains the given text

		public void filter(String charText) {
			// Both the query and each question are lowercased with the default locale, so matching
			// ignores case. For example, "q1" matches "Q1: ..." and also "Q10: ..." and "Q12:
			// ...", because contains checks for a substring anywhere.
			charText = charText.toLowerCase(Locale.getDefault());
			// The visible list is rebuilt from scratch on every call, so a filter never depends on
			// the previous query.
			items.clear();
			// An empty query puts back every row in its original order.
			if (charText.length() == 0) {
				items.addAll(arraylist);
			} else {
				// Walking the full copy keeps the original order of the matches.
				for (QuestionItem qi : arraylist) {
					if (qi.getQuestion()
							.toLowerCase(Locale.getDefault()).contains(charText)) {
						items.add(qi);
					}
				}
			}
			// Tells the ListView to re-query getCount and getView, since items was changed in
			// place.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return itemAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position in the current filtered list as the id, so ids are not stable
			// across filters.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh;
			// A null convertView means no recycled row is available, so a new one is inflated and
			// its TextViews are looked up once and kept in a ViewHolder.
			if (convertView == null) {
				vh = new ViewHolder();
				// Inflated with a null parent, so the layout's own root layout parameters are not
				// applied against the list.
				convertView = inflater.inflate(R.layout.listview_item, null);
				// Locate the TextViews in listview_item.xml
				vh.questionView = (TextView) convertView.findViewById(R.id.ques_name);
				vh.answerView = (TextView) convertView.findViewById(R.id.ans_name);
				// Storing the holder in the tag lets a recycled row skip findViewById on later
				// binds.
				convertView.setTag(vh);
			} else {
				// A recycled row must have come through the branch above, so its tag is always a
				// ViewHolder.
				vh = (ViewHolder) convertView.getTag();
			}

			// Set the results into TextViews
			vh.questionView.setText(items.get(position).getQuestion());
			// The answer may be null when the JSON entry had no answers; the TextView then shows
			// nothing for it.
			vh.answerView.setText(items.get(position).getAnswer());

			// A new listener is set on every bind because a recycled row now stands for a
			// different position; keeping the old listener would open the wrong question.
			convertView.setOnClickListener(new ItemClickListener(position));

			return convertView;
		}

		/**
		 * Click handler for one row. It stores only the position and reads the row from items when
		 * clicked.
		 */
		class ItemClickListener implements View.OnClickListener {
			final int position;

			ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Looks the row up in items at click time, using the position captured at the last
				// bind.
				showAnswerDialog(items.get(position).getQuestion(),
						items.get(position).getAnswer());
			}

		}
	}

	/**
	 * Set in onCreate to android.R.id.list, the same view the adapter is bound to.
	 */
	ListView listView;
	/**
	 * Every row built in onCreate. The adapter shares this list, so it holds only the filtered
	 * rows while a search is active.
	 */
	ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();
	ResultAdapter adapter;
	EditText searchBox;
	/**
	 * Parallel lists filled by loadQuestions: entry i of questions pairs with entry i of answers,
	 * and onCreate zips them by index.
	 */
	ArrayList<String> questions = new ArrayList<String>();
	ArrayList<String> answers = new ArrayList<String>();

	int lastLength = 0;
	/**
	 * Set to 0 in onCreate and not read anywhere else shown.
	 */
	int resultCount;
	BufferedReader reader = null;
	/**
	 * Lookup tables keyed by language name plus a one-letter suffix: "v" for vowels, "c" for
	 * consonants and "d" for matras, e.g. "Kannadac". MapLoadTask writes it on a background thread
	 * while the watcher reads it on the UI thread, which is why it is a ConcurrentHashMap.
	 */
	Map<String, HashMap<String, String>> languageMaps = new ConcurrentHashMap<String, HashMap<String, String>>();
	/**
	 * Per-language tables from Latin keys to script text. MapLoadTask fills them and then
	 * registers them in languageMaps. The English vowel and matra tables are registered but never
	 * filled.
	 */
	HashMap<String, String> hindiVowels = new HashMap<String, String>();
	HashMap<String, String> hindiConsonants = new HashMap<String, String>();
	HashMap<String, String> hindiMatras = new HashMap<String, String>();
	HashMap<String, String> kannadaVowels = new HashMap<String, String>();
	HashMap<String, String> kannadaConsonants = new HashMap<String, String>();
	HashMap<String, String> kannadaMatras = new HashMap<String, String>();
	HashMap<String, String> tamilVowels = new HashMap<String, String>();
	HashMap<String, String> tamilConsonants = new HashMap<String, String>();
	HashMap<String, String> tamilMatras = new HashMap<String, String>();
	HashMap<String, String> teluguVowels = new HashMap<String, String>();
	HashMap<String, String> teluguConsonants = new HashMap<String, String>();
	HashMap<String, String> teluguMatras = new HashMap<String, String>();
	HashMap<String, String> malayalamVowels = new HashMap<String, String>();
	HashMap<String, String> malayalamConsonants = new HashMap<String, String>();
	HashMap<String, String> malayalamMatras = new HashMap<String, String>();
	HashMap<String, String> englishVowels = new HashMap<String, String>();
	HashMap<String, String> englishConsonants = new HashMap<String, String>();
	HashMap<String, String> englishMatras = new HashMap<String, String>();
	HashMap<String, String> banglaVowels = new HashMap<String, String>();
	HashMap<String, String> banglaConsonants = new HashMap<String, String>();
	HashMap<String, String> banglaMatras = new HashMap<String, String>();
	HashMap<String, String> punjabiVowels = new HashMap<String, String>();
	HashMap<String, String> punjabiConsonants = new HashMap<String, String>();
	HashMap<String, String> punjabiMatras = new HashMap<String, String>();
	HashMap<String, String> odiaVowels = new HashMap<String, String>();
	HashMap<String, String> odiaConsonants = new HashMap<String, String>();
	HashMap<String, String> odiaMatras = new HashMap<String, String>();
	HashMap<String, String> gujaratiVowels = new HashMap<String, String>();
	HashMap<String, String> gujaratiConsonants = new HashMap<String, String>();
	HashMap<String, String> gujaratiMatras = new HashMap<String, String>();

	/**
	 * Maps a text position to the language that was selected when the character at that position
	 * was typed. It is updated by the watcher as text is inserted or removed.
	 */
	Map<Integer, String> charLanguages = new HashMap<Integer, String>();
	/**
	 * Default only; onCreate replaces it with the "language" intent extra before any other method
	 * reads it.
	 */
	String language = "Kannada";
	String displayStyle = "Normal";

	TextView transliterationView;

	String currentText;
	String lastChar;
	int inputLength;
	int previousInputLength = 0;

	String precedingPair;
	String precedingKey;
	/**
	 * Starting value only; nothing shown in this class reads or changes it.
	 */
	String languagePair = "Kannada Telugu";
	String lastPair = "";
	/**
	 * Script text built so far in one afterTextChanged call. It is emptied at the end of each
	 * call, so every change rebuilds it from the whole input.
	 */
	String committedText = "";
	/**
	 * Script text held apart from committedText until it is appended to it; also emptied at the
	 * end of each call.
	 */
	String pendingText="";
	String displayText;
	String tempText = "";
	String placeholder = "strrrr";
	/**
	 * Length of the key being built in the watcher, compared with previousLength to see whether a
	 * new character was just added.
	 */
	int currentLength = 0;
	int previousLength = 0;
	/**
	 * 1 while the character just added is not a Latin letter. Later checks in the same step use it
	 * to skip the letter-pair logic.
	 */
	int nonLetterFlag;
	String extraText = "";
	String secondaryText = "";
	Typeface typeface;

	String consonantKey;
    String vowelKey;
	String baseKey;
	String tailText = "";

	/**
	 * Cleared in onCreate; nothing else shown reads it.
	 */
	ArrayList<String> scratchList = new ArrayList<String>();
	/**
	 * Key sets copied from languageMaps for the current language and rebuilt for every character
	 * processed, so a table filled by MapLoadTask mid-typing is picked up on the next character.
	 */
	ArrayList<String> consonantSuggestions = new ArrayList<String>();
	ArrayList<String> vowelSuggestions = new ArrayList<String>();
	ArrayList<String> matraSuggestions = new ArrayList<String>();

	/**
	 * 1 when the last two letters must be replaced by a combined value; the watcher turns it on
	 * for "aM" and "aH" pairs and sets it back to 0 after each character.
	 */
	int replaceMode = 0;
	int matchFlag = 0;
	int resetFlag = 0;

	Spinner languageSpinner;




	/**
	 * Reads the whole question file for the current language from the app's assets and decodes it
	 * as UTF-8. loadQuestions is its caller and treats null as "no questions".
	 */
	public String readLanguageJson() {
		String json = null;
		try {
			// The asset name comes from resourceFileFor, so the language must be one of
			// languageNames for a real file to be found.
			InputStream is = getAssets().open(
					resourceFileFor(language));

			// The buffer is sized from available() and filled by a single read call; the result is
			// only the full file if the stream reports its whole length and returns it in one
			// read.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			// UTF-8 decoding is required because the file holds text in Indic scripts.
			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			// Any read or open failure becomes null, which loadQuestions handles by loading
			// nothing.
			return null;
		}
		return json;

	}



    // Language names and the asset file names that hold their questions
	 private String[] languageNames = {
				  "English",
				  "Bangla",
				  "Malayalam",
				  "Tamil",
				  "Hindi",
				  "Punjabi",
				  "Kannada",
				  "Bhojpuri",
				  "Sanskrit",
				  "Assamese",
				  "Odia",
				  "Nepali",
				  "Marathi",
				  "Konkani",
				  "Telugu",
				  "Gujarati"};

	 /**
	  * Parallel to languageNames: entry i is the asset base name for languageNames[i]. Reordering
	  * one array without the other would load the wrong language's file.
	  */
	 private String[] languageResourceNames = {
				  "eng_res",
				  "ban_res",
				  "mal_res",
				  "tam_res",
				  "hin_res",
				  "pun_res",
				  "kan_res",
				  "bhoj_res",
				  "san_res",
				  "assm_res", 
				  "odi_res", 
				  "nep_res", 
				  "mar_res", 
				  "kon_res",
			      "tel_res", 
				  "guj_res"};
	 					
	 
	 private String[] scriptNames = {"Sinhala", "allOther"};
	 // Returns the JSON asset file for the language, or null if it is unknown
	 public String resourceFileFor(String language)
	 {
		 // Stays null when the loop finds no exact, case-sensitive match.
		 String file = null;
		 
		 // Linear search through the parallel arrays. For "Kannada" it stops at index 6, giving
		 // "kan_res", and then ".json" is appended, so the result is "kan_res.json".
		 for (int i=0; i<languageNames.length; i++)
		 {
			 if (language.equals(languageNames[i]))
			 {
				 file = languageResourceNames[i];
				 break;
			 }
		 }
		 
		 
		 // The suffix is added only on a match, so an unknown language yields null rather than the
		 // string ".json".
		 if (file!=null)
		 {
			 file = file + ".json";
		 }
		 return file;
		 
	 }
	 

	 /**
	  * Fills every per-language table on a background thread and, as its last step, registers them
	  * in languageMaps. Until that last step runs, the watcher finds no table for the language and
	  * leaves the text untransliterated. Keys are Latin spellings, often several per script value,
	  * and multi-letter keys such as "kh" or "aa" are matched by the watcher as the last two typed
	  * characters.
	  */
	 public class MapLoadTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(final Void... params) {
				// English consonants map each Latin letter, in both cases, to itself, so English
				// text keeps its letters unchanged. The English vowel and matra tables get no
				// entries.
				englishConsonants.put("a", "a");
				englishConsonants.put("b", "b");
				englishConsonants.put("c", "c");
				englishConsonants.put("d", "d");
				englishConsonants.put("e", "e");
				englishConsonants.put("f", "f");
				englishConsonants.put("g", "g");
				englishConsonants.put("h", "h");
				englishConsonants.put("i", "i");
				englishConsonants.put("j", "j");
				englishConsonants.put("k", "k");
				englishConsonants.put("l", "l");
				englishConsonants.put("m", "m");
				englishConsonants.put("n", "n");
				englishConsonants.put("o", "o");
				englishConsonants.put("p", "p");
				englishConsonants.put("q", "q");
				englishConsonants.put("r", "r");
				englishConsonants.put("s", "s");
				englishConsonants.put("t", "t");
				englishConsonants.put("u", "u");
				englishConsonants.put("v", "v");
				englishConsonants.put("w", "w");
				englishConsonants.put("x", "x");
				englishConsonants.put("y", "y");
				englishConsonants.put("z", "z");
				englishConsonants.put("A", "A");
				englishConsonants.put("B", "B");
				englishConsonants.put("C", "C");
				englishConsonants.put("D", "D");
				englishConsonants.put("E", "E");
				englishConsonants.put("F", "F");
				englishConsonants.put("G", "G");
				englishConsonants.put("H", "H");
				englishConsonants.put("I", "I");
				englishConsonants.put("J", "J");
				englishConsonants.put("K", "K");
				englishConsonants.put("L", "L");
				englishConsonants.put("M", "M");
				englishConsonants.put("N", "N");
				englishConsonants.put("O", "O");
				englishConsonants.put("P", "P");
				englishConsonants.put("Q", "Q");
				englishConsonants.put("R", "R");
				englishConsonants.put("S", "S");
				englishConsonants.put("T", "T");
				englishConsonants.put("U", "U");
				englishConsonants.put("V", "V");
				englishConsonants.put("W", "W");
				englishConsonants.put("X", "X");
				englishConsonants.put("Y", "Y");
				englishConsonants.put("Z", "Z");

				// Vowel table: the independent vowel for a Latin spelling. Several keys share one
				// value, e.g. "aa" and "A", or "I" and "ee", so either spelling gives the same
				// letter.
				hindiVowels.put("a", "अ");
				hindiVowels.put("aa", "आ");
				hindiVowels.put("A", "आ");
				hindiVowels.put("i", "इ");
				hindiVowels.put("I", "ई");
				hindiVowels.put("ee", "ई");
				hindiVowels.put("u", "उ");
				hindiVowels.put("U", "ऊ");
				hindiVowels.put("R", "ऋ");
				hindiVowels.put("e", "ए");
				hindiVowels.put("E", "ए");
				hindiVowels.put("ai", "ऐ");
				hindiVowels.put("o", "ओ");
				hindiVowels.put("O", "ओ");
				hindiVowels.put("ou", "औ");
				hindiVowels.put("aM", "अं");
				hindiVowels.put("aH", "अः");
				// "M" and "H" map to the bare signs, while "aM" and "aH" give the vowel followed
				// by the sign; the watcher uses the "aM"/"aH" pair entries.
				hindiVowels.put("M", "ं");
				hindiVowels.put("H", "ः");

				// Consonant table: each value is a consonant followed by the script's virama, so a
				// consonant with no vowel after it shows without its inherent vowel. Variant
				// spellings such as "kh" and "K" share a value.
				hindiConsonants.put("k", "क्");
				hindiConsonants.put("kh", "ख्");
				hindiConsonants.put("K", "ख्");
				hindiConsonants.put("g", "ग्");
				hindiConsonants.put("gh", "घ्");
				hindiConsonants.put("G", "घ्");
				hindiConsonants.put("q", "ङ्");
				hindiConsonants.put("Q", "ङ्");
				hindiConsonants.put("c", "च्");
				hindiConsonants.put("ch", "च्");
				hindiConsonants.put("C", "छ्");
				hindiConsonants.put("Ch", "छ्");
				hindiConsonants.put("j", "ज्");
				hindiConsonants.put("z", "ज्");
				hindiConsonants.put("jh", "झ्");
				hindiConsonants.put("J", "झ्");
				hindiConsonants.put("zh", "झ्");
				hindiConsonants.put("Z", "झ्");
				hindiConsonants.put("w", "ञ्");
				hindiConsonants.put("W", "ञ्");
				hindiConsonants.put("T", "ट्");
				hindiConsonants.put("Th", "ठ्");
				hindiConsonants.put("D", "ड्");
				hindiConsonants.put("Dh", "ढ्");
				hindiConsonants.put("N", "ण्");
				hindiConsonants.put("t", "त्");
				hindiConsonants.put("th", "थ्");
				hindiConsonants.put("d", "द्");
				hindiConsonants.put("dh", "ध्");
				hindiConsonants.put("n", "न्");
				hindiConsonants.put("p", "प्");
				hindiConsonants.put("ph", "फ्");
				hindiConsonants.put("P", "फ्");
				hindiConsonants.put("f", "फ्");
				hindiConsonants.put("F", "फ्");
				hindiConsonants.put("b", "ब्");
				hindiConsonants.put("bh", "भ्");
				hindiConsonants.put("B", "भ्");
				hindiConsonants.put("m", "म्");
				hindiConsonants.put("y", "य्");
				hindiConsonants.put("Y", "य्");
				hindiConsonants.put("r", "र्");
				hindiConsonants.put("l", "ल्");
				hindiConsonants.put("L", "ळ्");
				hindiConsonants.put("v", "व्");
				hindiConsonants.put("V", "व्");
				hindiConsonants.put("sh", "श्");
				hindiConsonants.put("S", "श्");
				hindiConsonants.put("Sh", "ष्");
				hindiConsonants.put("s", "स्");
				hindiConsonants.put("h", "ह्");
				hindiConsonants.put("x", "स्");
				hindiConsonants.put("X", "स्");

				// Matra table: vowel signs that attach to a preceding consonant. "a" maps to the
				// empty string because the bare consonant already carries that vowel.
				hindiMatras.put("a", "");
				hindiMatras.put("aa", "ा");
				hindiMatras.put("A", "ा");
				hindiMatras.put("i", "ि");
				hindiMatras.put("I", "ी");
				hindiMatras.put("ee", "ी");
				hindiMatras.put("u", "ु");
				hindiMatras.put("U", "ू");
				hindiMatras.put("R", "ृ");
				hindiMatras.put("e", "े");
				hindiMatras.put("E", "े");
				hindiMatras.put("ai", "ै");
				hindiMatras.put("o", "ो");
				hindiMatras.put("O", "ो");
				hindiMatras.put("ou", "ौ");
				hindiMatras.put("aM", "ं");
				hindiMatras.put("aH", "ः");
				hindiMatras.put("M", "ं");
				hindiMatras.put("H", "ः");

				// Tamil vowels use the same Latin keys as the other languages, so the watcher's
				// logic is shared across scripts.
				tamilVowels.put("a", "அ");
				tamilVowels.put("aa", "ஆ");
				tamilVowels.put("A", "ஆ");
				tamilVowels.put("i", "இ");
				tamilVowels.put("I", "ஈ");
				tamilVowels.put("ee", "ஈ");
				tamilVowels.put("u", "உ");
				tamilVowels.put("U", "ஊ");
				tamilVowels.put("R", "஋");
				tamilVowels.put("e", "எ");
				tamilVowels.put("E", "ஏ");
				tamilVowels.put("ai", "ஐ");
				tamilVowels.put("o", "ஒ");
				tamilVowels.put("O", "ஓ");
				tamilVowels.put("ou", "ஔ");
				tamilVowels.put("aM", "அஂ");
				tamilVowels.put("aH", "அஃ");
				tamilVowels.put("M", "ஂ");
				tamilVowels.put("H", "ஃ");

				// Tamil has fewer consonant letters than the Latin keys, so many keys collapse
				// onto one value, e.g. k, kh, g, gh and q all give the same letter. It also has
				// keys not used elsewhere: "NG", "NY", "nh" and "ll".
				tamilConsonants.put("k", "க்");
				tamilConsonants.put("kh", "க்");
				tamilConsonants.put("K", "க்");
				tamilConsonants.put("g", "க்");
				tamilConsonants.put("gh", "க்");
				tamilConsonants.put("G", "க்");
				tamilConsonants.put("q", "க்");
				tamilConsonants.put("Q", "க்");
				tamilConsonants.put("NG", "ங்");
				tamilConsonants.put("c", "ச்");
				tamilConsonants.put("ch", "ச்");
				tamilConsonants.put("C", "ச்");
				tamilConsonants.put("z", "ஜ்");
				tamilConsonants.put("j", "ஜ்");
				tamilConsonants.put("Z", "ஜ்");
				tamilConsonants.put("jh", "ஜ்");
				tamilConsonants.put("J", "ஜ்");
				tamilConsonants.put("zh", "ஜ்");
				tamilConsonants.put("Zh", "ஜ்");
				tamilConsonants.put("NY", "ஞ்");
				tamilConsonants.put("T", "ட்");
				tamilConsonants.put("Th", "ட்");
				tamilConsonants.put("D", "ட்");
				tamilConsonants.put("Dh", "ட்");
				tamilConsonants.put("N", "ண்");
				tamilConsonants.put("t", "த்");
				tamilConsonants.put("th", "த்");
				tamilConsonants.put("d", "த்");
				tamilConsonants.put("dh", "த்");
				tamilConsonants.put("n", "ந்");
				tamilConsonants.put("nh", "ன்");
				tamilConsonants.put("p", "ப்");
				tamilConsonants.put("ph", "ப்");
				tamilConsonants.put("P", "ப்");
				tamilConsonants.put("f", "ப்");
				tamilConsonants.put("F", "ப்");
				tamilConsonants.put("b", "ப்");
				tamilConsonants.put("bh", "ப்");
				tamilConsonants.put("B", "ப்");
				tamilConsonants.put("m", "ம்");
				tamilConsonants.put("M", "ம்");
				tamilConsonants.put("y", "ய்");
				tamilConsonants.put("Y", "ய்");
				tamilConsonants.put("r", "ர்");
				tamilConsonants.put("R", "ற்");
				tamilConsonants.put("ll", "ழ்");
				tamilConsonants.put("l", "ல்");
				tamilConsonants.put("L", "ள்");
				tamilConsonants.put("v", "வ்");
				tamilConsonants.put("V", "வ்");
				tamilConsonants.put("w", "வ்");
				tamilConsonants.put("W", "வ்");
				tamilConsonants.put("sh", "ஷ்");
				tamilConsonants.put("S", "ஷ்");
				tamilConsonants.put("Sh", "ஷ்");
				tamilConsonants.put("s", "ஸ்");
				tamilConsonants.put("h", "ஹ்");
				tamilConsonants.put("x", "ஸ்");
				tamilConsonants.put("X", "ஷ்");

				tamilMatras.put("a", "");
				tamilMatras.put("aa", "ா");
				tamilMatras.put("A", "ா");
				tamilMatras.put("i", "ி");
				tamilMatras.put("I", "ீ");
				tamilMatras.put("ee", "ீ");
				tamilMatras.put("u", "ு");
				tamilMatras.put("U", "ூ");
				tamilMatras.put("R", "\u0bc3");
				tamilMatras.put("e", "ெ");
				tamilMatras.put("E", "ே");
				tamilMatras.put("ai", "ை");
				tamilMatras.put("o", "ொ");
				tamilMatras.put("O", "ோ");
				tamilMatras.put("ou", "ௌ");
				tamilMatras.put("aM", "ஂ");
				tamilMatras.put("aH", "ஃ");
				tamilMatras.put("M", "ஂ");
				tamilMatras.put("H", "ஃ");

				// Telugu tables follow the same key set and layout as the Kannada and Malayalam
				// ones.
				teluguVowels.put("a", "అ");
				teluguVowels.put("aa", "ఆ");
				teluguVowels.put("A", "ఆ");
				teluguVowels.put("i", "ఇ");
				teluguVowels.put("I", "ఈ");
				teluguVowels.put("ee", "ఈ");
				teluguVowels.put("u", "ఉ");
				teluguVowels.put("U", "ఊ");
				teluguVowels.put("R", "ఋ");
				teluguVowels.put("e", "ఎ");
				teluguVowels.put("E", "ఏ");
				teluguVowels.put("ai", "ఐ");
				teluguVowels.put("o", "ఒ");
				teluguVowels.put("O", "ఓ");
				teluguVowels.put("ou", "ఔ");
				teluguVowels.put("aM", "అం");
				teluguVowels.put("aH", "అః");
				teluguVowels.put("M", "ం");
				teluguVowels.put("H", "ః");

				// Telugu consonants; the same spelling variants as Hindi, each ending in the
				// virama.
				teluguConsonants.put("k", "క్");
				teluguConsonants.put("kh", "ఖ్");
				teluguConsonants.put("K", "ఖ్");
				teluguConsonants.put("g", "గ్");
				teluguConsonants.put("gh", "ఘ్");
				teluguConsonants.put("G", "ఘ్");
				teluguConsonants.put("q", "ఙ్");
				teluguConsonants.put("Q", "ఙ్");
				teluguConsonants.put("c", "చ్");
				teluguConsonants.put("ch", "చ్");
				teluguConsonants.put("C", "ఛ్");
				teluguConsonants.put("Ch", "ఛ్");
				teluguConsonants.put("j", "జ్");
				teluguConsonants.put("z", "జ్");
				teluguConsonants.put("jh", "ఝ్");
				teluguConsonants.put("J", "ఝ్");
				teluguConsonants.put("zh", "ఝ్");
				teluguConsonants.put("Z", "ఝ్");
				teluguConsonants.put("w", "ఞ్");
				teluguConsonants.put("W", "ఞ్");
				teluguConsonants.put("T", "ట్");
				teluguConsonants.put("Th", "ఠ్");
				teluguConsonants.put("D", "డ్");
				teluguConsonants.put("Dh", "ఢ్");
				teluguConsonants.put("N", "ణ్");
				teluguConsonants.put("t", "త్");
				teluguConsonants.put("th", "థ్");
				teluguConsonants.put("d", "ద్");
				teluguConsonants.put("dh", "ధ్");
				teluguConsonants.put("n", "న్");
				teluguConsonants.put("p", "ప్");
				teluguConsonants.put("ph", "ఫ్");
				teluguConsonants.put("P", "ఫ్");
				teluguConsonants.put("f", "ఫ్");
				teluguConsonants.put("F", "ఫ్");
				teluguConsonants.put("b", "బ్");
				teluguConsonants.put("bh", "భ్");
				teluguConsonants.put("B", "భ్");
				teluguConsonants.put("m", "మ్");
				teluguConsonants.put("y", "య్");
				teluguConsonants.put("Y", "య్");
				teluguConsonants.put("r", "ర్");
				teluguConsonants.put("l", "ల్");
				teluguConsonants.put("L", "ళ్");
				teluguConsonants.put("v", "వ్");
				teluguConsonants.put("V", "వ్");
				teluguConsonants.put("sh", "శ్");
				teluguConsonants.put("S", "శ్");
				teluguConsonants.put("Sh", "ష్");
				teluguConsonants.put("s", "స్");
				teluguConsonants.put("h", "హ్");
				teluguConsonants.put("x", "స్");
				teluguConsonants.put("X", "స్");

				// Telugu matras; "a" is empty, as in every matra table.
				teluguMatras.put("a", "");
				teluguMatras.put("aa", "ా");
				teluguMatras.put("A", "ా");
				teluguMatras.put("i", "ి");
				teluguMatras.put("I", "ీ");
				teluguMatras.put("ee", "ీ");
				teluguMatras.put("u", "ు");
				teluguMatras.put("U", "ూ");
				teluguMatras.put("R", "ృ");
				teluguMatras.put("e", "ె");
				teluguMatras.put("E", "ే");
				teluguMatras.put("ai", "ై");
				teluguMatras.put("o", "ొ");
				teluguMatras.put("O", "ో");
				teluguMatras.put("ou", "ౌ");
				teluguMatras.put("aM", "ం");
				teluguMatras.put("aH", "ః");
				teluguMatras.put("M", "ం");
				teluguMatras.put("H", "ః");

				// Malayalam vowels, keyed the same way as the others.
				malayalamVowels.put("a", "അ");
				malayalamVowels.put("aa", "ആ");
				malayalamVowels.put("A", "ആ");
				malayalamVowels.put("i", "ഇ");
				malayalamVowels.put("I", "ഈ");
				malayalamVowels.put("ee", "ഈ");
				malayalamVowels.put("u", "ഉ");
				malayalamVowels.put("U", "ഊ");
				malayalamVowels.put("R", "ഋ");
				malayalamVowels.put("e", "എ");
				malayalamVowels.put("E", "ഏ");
				malayalamVowels.put("ai", "ഐ");
				malayalamVowels.put("o", "ഒ");
				malayalamVowels.put("O", "ഓ");
				malayalamVowels.put("ou", "ഔ");
				malayalamVowels.put("aM", "അം");
				malayalamVowels.put("aH", "അഃ");
				malayalamVowels.put("M", "ം");
				malayalamVowels.put("H", "ഃ");

				// Malayalam consonants; one extra key, "ll", sits beside "l" and "L".
				malayalamConsonants.put("k", "ക്");
				malayalamConsonants.put("kh", "ഖ്");
				malayalamConsonants.put("K", "ഖ്");
				malayalamConsonants.put("g", "ഗ്");
				malayalamConsonants.put("gh", "ഘ്");
				malayalamConsonants.put("G", "ഘ്");
				malayalamConsonants.put("q", "ങ്");
				malayalamConsonants.put("Q", "ങ്");
				malayalamConsonants.put("c", "ച്");
				malayalamConsonants.put("ch", "ച്");
				malayalamConsonants.put("C", "ഛ്");
				malayalamConsonants.put("Ch", "ഛ്");
				malayalamConsonants.put("j", "ജ്");
				malayalamConsonants.put("z", "ജ്");
				malayalamConsonants.put("jh", "ഝ്");
				malayalamConsonants.put("J", "ഝ്");
				malayalamConsonants.put("zh", "ഝ്");
				malayalamConsonants.put("Z", "ഝ്");
				malayalamConsonants.put("w", "ഞ്");
				malayalamConsonants.put("W", "ഞ്");
				malayalamConsonants.put("T", "ട്");
				malayalamConsonants.put("Th", "ഠ്");
				malayalamConsonants.put("D", "ഡ്");
				malayalamConsonants.put("Dh", "ഢ്");
				malayalamConsonants.put("N", "ണ്");
				malayalamConsonants.put("t", "ത്");
				malayalamConsonants.put("th", "ഥ്");
				malayalamConsonants.put("d", "ദ്");
				malayalamConsonants.put("dh", "ധ്");
				malayalamConsonants.put("n", "ന്");
				malayalamConsonants.put("p", "പ്");
				malayalamConsonants.put("ph", "ഫ്");
				malayalamConsonants.put("P", "ഫ്");
				malayalamConsonants.put("f", "ഫ്");
				malayalamConsonants.put("F", "ഫ്");
				malayalamConsonants.put("b", "ബ്");
				malayalamConsonants.put("bh", "ഭ്");
				malayalamConsonants.put("B", "ഭ്");
				malayalamConsonants.put("m", "മ്");
				malayalamConsonants.put("y", "യ്");
				malayalamConsonants.put("Y", "യ്");
				malayalamConsonants.put("r", "ര്");
				malayalamConsonants.put("l", "ല്");
				malayalamConsonants.put("L", "ള്");
				malayalamConsonants.put("ll", "ഴ്");
				malayalamConsonants.put("v", "വ്");
				malayalamConsonants.put("V", "വ്");
				malayalamConsonants.put("sh", "ശ്");
				malayalamConsonants.put("S", "ശ്");
				malayalamConsonants.put("Sh", "ഷ്");
				malayalamConsonants.put("s", "സ്");
				malayalamConsonants.put("h", "ഹ്");
				malayalamConsonants.put("x", "സ്");
				malayalamConsonants.put("X", "സ്");

				// Malayalam matras keyed like the vowel table.
				malayalamMatras.put("a", "");
				malayalamMatras.put("aa", "ാ");
				malayalamMatras.put("A", "ാ");
				malayalamMatras.put("i", "ി");
				malayalamMatras.put("I", "ീ");
				malayalamMatras.put("ee", "ീ");
				malayalamMatras.put("u", "ു");
				malayalamMatras.put("U", "ൂ");
				malayalamMatras.put("R", "ൃ");
				malayalamMatras.put("e", "െ");
				malayalamMatras.put("E", "േ");
				malayalamMatras.put("ai", "ൈ");
				malayalamMatras.put("o", "ൊ");
				malayalamMatras.put("O", "ോ");
				malayalamMatras.put("ou", "ൌ");
				malayalamMatras.put("aM", "ം");
				malayalamMatras.put("aH", "ഃ");
				malayalamMatras.put("M", "ം");
				malayalamMatras.put("H", "ഃ");

				// Kannada tables, the default language before onCreate reads the intent extra.
				kannadaVowels.put("a", "ಅ");
				kannadaVowels.put("aa", "ಆ");
				kannadaVowels.put("A", "ಆ");
				kannadaVowels.put("i", "ಇ");
				kannadaVowels.put("I", "ಈ");
				kannadaVowels.put("ee", "ಈ");
				kannadaVowels.put("u", "ಉ");
				kannadaVowels.put("U", "ಊ");
				kannadaVowels.put("R", "ಋ");
				kannadaVowels.put("e", "ಎ");
				kannadaVowels.put("E", "ಏ");
				kannadaVowels.put("ai", "ಐ");
				kannadaVowels.put("o", "ಒ");
				kannadaVowels.put("O", "ಓ");
				kannadaVowels.put("ou", "ಔ");
				kannadaVowels.put("aM", "ಅಂ");
				kannadaVowels.put("aH", "ಅಃ");
				kannadaVowels.put("M", "ಂ");
				kannadaVowels.put("H", "ಃ");

				// Kannada consonants, each ending in the virama.
				kannadaConsonants.put("k", "ಕ್");
				kannadaConsonants.put("kh", "ಖ್");
				kannadaConsonants.put("K", "ಖ್");
				kannadaConsonants.put("g", "ಗ್");
				kannadaConsonants.put("gh", "ಘ್");
				kannadaConsonants.put("G", "ಘ್");
				kannadaConsonants.put("q", "ಙ್");
				kannadaConsonants.put("Q", "ಙ್");
				kannadaConsonants.put("c", "ಚ್");
				kannadaConsonants.put("ch", "ಚ್");
				kannadaConsonants.put("C", "ಛ್");
				kannadaConsonants.put("Ch", "ಛ್");
				kannadaConsonants.put("j", "ಜ್");
				kannadaConsonants.put("z", "ಜ್");
				kannadaConsonants.put("jh", "ಝ್");
				kannadaConsonants.put("J", "ಝ್");
				kannadaConsonants.put("zh", "ಝ್");
				kannadaConsonants.put("Z", "ಝ್");
				kannadaConsonants.put("w", "ಞ್");
				kannadaConsonants.put("W", "ಞ್");
				kannadaConsonants.put("T", "ಟ್");
				kannadaConsonants.put("Th", "ಠ್");
				kannadaConsonants.put("D", "ಡ್");
				kannadaConsonants.put("Dh", "ಢ್");
				kannadaConsonants.put("N", "ಣ್");
				kannadaConsonants.put("t", "ತ್");
				kannadaConsonants.put("th", "ಥ್");
				kannadaConsonants.put("d", "ದ್");
				kannadaConsonants.put("dh", "ಧ್");
				kannadaConsonants.put("n", "ನ್");
				kannadaConsonants.put("p", "ಪ್");
				kannadaConsonants.put("ph", "ಫ್");
				kannadaConsonants.put("P", "ಫ್");
				kannadaConsonants.put("f", "ಫ್");
				kannadaConsonants.put("F", "ಫ್");
				kannadaConsonants.put("b", "ಬ್");
				kannadaConsonants.put("bh", "ಭ್");
				kannadaConsonants.put("B", "ಭ್");
				kannadaConsonants.put("m", "ಮ್");
				kannadaConsonants.put("y", "ಯ್");
				kannadaConsonants.put("Y", "ಯ್");
				kannadaConsonants.put("r", "ರ್");
				kannadaConsonants.put("l", "ಲ್");
				kannadaConsonants.put("L", "ಳ್");
				kannadaConsonants.put("v", "ವ್");
				kannadaConsonants.put("V", "ವ್");
				kannadaConsonants.put("sh", "ಶ್");
				kannadaConsonants.put("S", "ಶ್");
				kannadaConsonants.put("Sh", "ಷ್");
				kannadaConsonants.put("s", "ಸ್");
				kannadaConsonants.put("h", "ಹ್");
				kannadaConsonants.put("x", "ಸ್");
				kannadaConsonants.put("X", "ಸ್");

				// Kannada matras; the same keys as the Kannada vowel table.
				kannadaMatras.put("a", "");
				kannadaMatras.put("aa", "ಾ");
				kannadaMatras.put("A", "ಾ");
				kannadaMatras.put("i", "ಿ");
				kannadaMatras.put("I", "ೀ");
				kannadaMatras.put("ee", "ೀ");
				kannadaMatras.put("u", "ು");
				kannadaMatras.put("U", "ೂ");
				kannadaMatras.put("R", "ೃ");
				kannadaMatras.put("e", "ೆ");
				kannadaMatras.put("E", "ೇ");
				kannadaMatras.put("ai", "ೈ");
				kannadaMatras.put("o", "ೊ");
				kannadaMatras.put("O", "ೋ");
				kannadaMatras.put("ou", "ೌ");
				kannadaMatras.put("aM", "ಂ");
				kannadaMatras.put("M", "ಂ");
				kannadaMatras.put("aH", "ಃ");
				kannadaMatras.put("H", "ಃ");

				// Bangla vowels add "AM", a key no other table has, beside "aM" and "aH".
				banglaVowels.put("a", "অ");
				banglaVowels.put("aa", "আ");
				banglaVowels.put("A", "আ");
				banglaVowels.put("i", "ই");
				banglaVowels.put("I", "ঈ");
				banglaVowels.put("ee", "ঈ");
				banglaVowels.put("u", "উ");
				banglaVowels.put("U", "ঊ");
				banglaVowels.put("R", "ঋ");
				banglaVowels.put("e", "এ");
				banglaVowels.put("E", "এ");
				banglaVowels.put("ai", "ঐ");
				banglaVowels.put("o", "ও");
				banglaVowels.put("O", "ও");
				banglaVowels.put("ou", "ঔ");
				banglaVowels.put("aM", "অং");
				banglaVowels.put("aH", "অঃ");
				banglaVowels.put("AM", "আং");
				banglaVowels.put("M", "ং");
				banglaVowels.put("H", "ঃ");

				// Bangla consonants map "v" and "vh" to the same letters as "b" and "bh", and "L"
				// to the same letter as "l".
				banglaConsonants.put("k", "ক্");
				banglaConsonants.put("kh", "খ্");
				banglaConsonants.put("K", "খ্");
				banglaConsonants.put("g", "গ্");
				banglaConsonants.put("gh", "ঘ্");
				banglaConsonants.put("G", "ঘ্");
				banglaConsonants.put("q", "ঙ্");
				banglaConsonants.put("Q", "ঙ্");
				banglaConsonants.put("c", "চ্");
				banglaConsonants.put("ch", "চ্");
				banglaConsonants.put("C", "ছ্");
				banglaConsonants.put("Ch", "ছ্");
				banglaConsonants.put("j", "জ্");
				banglaConsonants.put("z", "জ্");
				banglaConsonants.put("jh", "ঝ্");
				banglaConsonants.put("J", "ঝ্");
				banglaConsonants.put("zh", "ঝ্");
				banglaConsonants.put("Z", "ঝ্");
				banglaConsonants.put("w", "ঞ্");
				banglaConsonants.put("W", "ঞ্");
				banglaConsonants.put("T", "ট্");
				banglaConsonants.put("Th", "ঠ্");
				banglaConsonants.put("D", "ড্");
				banglaConsonants.put("Dh", "ঢ্");
				banglaConsonants.put("N", "ণ্");
				banglaConsonants.put("t", "ত্");
				banglaConsonants.put("th", "থ্");
				banglaConsonants.put("d", "দ্");
				banglaConsonants.put("dh", "ধ্");
				banglaConsonants.put("n", "ন্");
				banglaConsonants.put("p", "প্");
				banglaConsonants.put("ph", "ফ্");
				banglaConsonants.put("P", "ফ্");
				banglaConsonants.put("f", "ফ্");
				banglaConsonants.put("F", "ফ্");
				banglaConsonants.put("b", "ব্");
				banglaConsonants.put("v", "ব্");
				banglaConsonants.put("bh", "ভ্");
				banglaConsonants.put("vh", "ভ্");
				banglaConsonants.put("V", "ভ্");
				banglaConsonants.put("B", "ভ্");
				banglaConsonants.put("m", "ম্");
				banglaConsonants.put("y", "য্");
				banglaConsonants.put("Y", "য্");
				banglaConsonants.put("r", "র্");
				banglaConsonants.put("l", "ল্");
				banglaConsonants.put("L", "ল্");
				banglaConsonants.put("sh", "শ্");
				banglaConsonants.put("S", "শ্");
				banglaConsonants.put("Sh", "ষ্");
				banglaConsonants.put("s", "স্");
				banglaConsonants.put("h", "হ্");
				banglaConsonants.put("x", "স্");
				banglaConsonants.put("X", "স্");

				// Bangla matras include the extra "AM" key to match the vowel table.
				banglaMatras.put("a", "");
				banglaMatras.put("aa", "া");
				banglaMatras.put("A", "া");
				banglaMatras.put("i", "ি");
				banglaMatras.put("I", "ী");
				banglaMatras.put("ee", "ী");
				banglaMatras.put("u", "ু");
				banglaMatras.put("U", "ূ");
				banglaMatras.put("R", "\u09c3");
				banglaMatras.put("e", "ে");
				banglaMatras.put("E", "ে");
				banglaMatras.put("ai", "ৈ");
				banglaMatras.put("o", "ো");
				banglaMatras.put("O", "ো");
				banglaMatras.put("ou", "ৌ");
				banglaMatras.put("aM", "ং");
				banglaMatras.put("aH", "ঃ");
				banglaMatras.put("AM", "াং");
				banglaMatras.put("M", "ং");
				banglaMatras.put("H", "ঃ");

				// Punjabi vowels and matras have no "R" key, unlike most other tables.
				punjabiVowels.put("a", "ਅ");
				punjabiVowels.put("aa", "ਆ");
				punjabiVowels.put("A", "ਆ");
				punjabiVowels.put("i", "ਇ");
				punjabiVowels.put("I", "ਈ");
				punjabiVowels.put("ee", "ਈ");
				punjabiVowels.put("u", "ਉ");
				punjabiVowels.put("U", "ਊ");
				punjabiVowels.put("e", "ਏ");
				punjabiVowels.put("E", "ਏ");
				punjabiVowels.put("ai", "ਐ");
				punjabiVowels.put("o", "ਓ");
				punjabiVowels.put("O", "ਓ");
				punjabiVowels.put("ou", "ਔ");
				punjabiVowels.put("aM", "\u0a05\u0a02");
				punjabiVowels.put("aH", "ਅਃ");
				punjabiVowels.put("M", "ਂ");
				punjabiVowels.put("H", "ਃ");

				punjabiConsonants.put("k", "ਕ੍");
				punjabiConsonants.put("kh", "ਖ੍");
				punjabiConsonants.put("K", "ਖ੍");
				punjabiConsonants.put("g", "ਗ੍");
				punjabiConsonants.put("gh", "ਘ੍");
				punjabiConsonants.put("G", "ਘ੍");
				punjabiConsonants.put("q", "ਙ੍");
				punjabiConsonants.put("Q", "ਙ੍");
				punjabiConsonants.put("c", "ਚ੍");
				punjabiConsonants.put("ch", "ਚ੍");
				punjabiConsonants.put("C", "ਛ੍");
				punjabiConsonants.put("Ch", "ਛ੍");
				punjabiConsonants.put("j", "ਜ੍");
				punjabiConsonants.put("z", "ਜ੍");
				punjabiConsonants.put("jh", "ਝ੍");
				punjabiConsonants.put("J", "ਝ੍");
				punjabiConsonants.put("zh", "ਝ੍");
				punjabiConsonants.put("Z", "ਝ੍");
				punjabiConsonants.put("w", "ਞ੍");
				punjabiConsonants.put("W", "ਞ੍");
				punjabiConsonants.put("T", "ਟ੍");
				punjabiConsonants.put("Th", "ਠ੍");
				punjabiConsonants.put("D", "ਡ੍");
				punjabiConsonants.put("Dh", "ਢ੍");
				punjabiConsonants.put("N", "ਣ੍");
				punjabiConsonants.put("t", "ਤ੍");
				punjabiConsonants.put("th", "ਥ੍");
				punjabiConsonants.put("d", "ਦ੍");
				punjabiConsonants.put("dh", "ਧ੍");
				punjabiConsonants.put("n", "ਨ੍");
				punjabiConsonants.put("p", "ਪ੍");
				punjabiConsonants.put("ph", "ਫ੍");
				punjabiConsonants.put("P", "ਫ੍");
				punjabiConsonants.put("f", "ਫ੍");
				punjabiConsonants.put("F", "ਫ੍");
				punjabiConsonants.put("b", "ਬ੍");
				punjabiConsonants.put("bh", "ਭ੍");
				punjabiConsonants.put("B", "ਭ੍");
				punjabiConsonants.put("m", "ਮ੍");
				punjabiConsonants.put("y", "ਯ੍");
				punjabiConsonants.put("Y", "ਯ੍");
				punjabiConsonants.put("r", "ਰ੍");
				punjabiConsonants.put("l", "ਲ੍");
				punjabiConsonants.put("L", "\u0a33\u0a4d");
				punjabiConsonants.put("v", "ਵ੍");
				punjabiConsonants.put("V", "ਵ੍");
				punjabiConsonants.put("sh", "\u0a36\u0a4d");
				punjabiConsonants.put("S", "\u0a36\u0a4d");
				punjabiConsonants.put("Sh", "\u0a36\u0a4d");
				punjabiConsonants.put("s", "ਸ੍");
				punjabiConsonants.put("h", "ਹ੍");
				punjabiConsonants.put("x", "ਸ੍");
				punjabiConsonants.put("X", "ਸ੍");

				// Punjabi matras; "a" is empty like the rest.
				punjabiMatras.put("a", "");
				punjabiMatras.put("aa", "ਾ");
				punjabiMatras.put("A", "ਾ");
				punjabiMatras.put("i", "ਿ");
				punjabiMatras.put("I", "ੀ");
				punjabiMatras.put("ee", "ੀ");
				punjabiMatras.put("u", "ੁ");
				punjabiMatras.put("U", "ੂ");
				punjabiMatras.put("e", "ੇ");
				punjabiMatras.put("E", "ੇ");
				punjabiMatras.put("ai", "ੈ");
				punjabiMatras.put("o", "ੋ");
				punjabiMatras.put("O", "ੋ");
				punjabiMatras.put("ou", "ੌ");
				punjabiMatras.put("aM", "ਂ");
				punjabiMatras.put("aH", "ਃ");
				punjabiMatras.put("M", "ਂ");
				punjabiMatras.put("H", "ਃ");

				// Odia tables, laid out like the Hindi ones.
				odiaVowels.put("a", "ଅ");
				odiaVowels.put("aa", "ଆ");
				odiaVowels.put("A", "ଆ");
				odiaVowels.put("i", "ଇ");
				odiaVowels.put("I", "ଈ");
				odiaVowels.put("ee", "ଈ");
				odiaVowels.put("u", "ଉ");
				odiaVowels.put("U", "ଊ");
				odiaVowels.put("R", "ଋ");
				odiaVowels.put("e", "ଏ");
				odiaVowels.put("E", "ଏ");
				odiaVowels.put("ai", "ଐ");
				odiaVowels.put("o", "ଓ");
				odiaVowels.put("O", "ଓ");
				odiaVowels.put("ou", "ଔ");
				odiaVowels.put("aM", "ଅଂ");
				odiaVowels.put("aH", "ଅଃ");
				odiaVowels.put("M", "ଂ");
				odiaVowels.put("H", "ଃ");

				// Odia consonants, each ending in the virama.
				odiaConsonants.put("k", "କ୍");
				odiaConsonants.put("kh", "ଖ୍");
				odiaConsonants.put("K", "ଖ୍");
				odiaConsonants.put("g", "ଗ୍");
				odiaConsonants.put("gh", "ଘ୍");
				odiaConsonants.put("G", "ଘ୍");
				odiaConsonants.put("q", "ଙ୍");
				odiaConsonants.put("Q", "ଙ୍");
				odiaConsonants.put("c", "ଚ୍");
				odiaConsonants.put("ch", "ଚ୍");
				odiaConsonants.put("C", "ଛ୍");
				odiaConsonants.put("Ch", "ଛ୍");
				odiaConsonants.put("j", "ଜ୍");
				odiaConsonants.put("z", "ଜ୍");
				odiaConsonants.put("jh", "ଝ୍");
				odiaConsonants.put("J", "ଝ୍");
				odiaConsonants.put("zh", "ଝ୍");
				odiaConsonants.put("Z", "ଝ୍");
				odiaConsonants.put("w", "ଞ୍");
				odiaConsonants.put("W", "ଞ୍");
				odiaConsonants.put("T", "ଟ୍");
				odiaConsonants.put("Th", "ଠ୍");
				odiaConsonants.put("D", "ଡ୍");
				odiaConsonants.put("Dh", "ଢ୍");
				odiaConsonants.put("N", "ଣ୍");
				odiaConsonants.put("t", "ତ୍");
				odiaConsonants.put("th", "ଥ୍");
				odiaConsonants.put("d", "ଦ୍");
				odiaConsonants.put("dh", "ଧ୍");
				odiaConsonants.put("n", "ନ୍");
				odiaConsonants.put("p", "ପ୍");
				odiaConsonants.put("ph", "ଫ୍");
				odiaConsonants.put("P", "ଫ୍");
				odiaConsonants.put("f", "ଫ୍");
				odiaConsonants.put("F", "ଫ୍");
				odiaConsonants.put("b", "ବ୍");
				odiaConsonants.put("bh", "ଭ୍");
				odiaConsonants.put("B", "ଭ୍");
				odiaConsonants.put("m", "ମ୍");
				odiaConsonants.put("y", "ଯ୍");
				odiaConsonants.put("Y", "ଯ୍");
				odiaConsonants.put("r", "ର୍");
				odiaConsonants.put("l", "ଲ୍");
				odiaConsonants.put("L", "ଳ୍");
				odiaConsonants.put("v", "ଵ୍");
				odiaConsonants.put("V", "ଵ୍");
				odiaConsonants.put("sh", "ଶ୍");
				odiaConsonants.put("S", "ଶ୍");
				odiaConsonants.put("Sh", "ଷ୍");
				odiaConsonants.put("s", "ସ୍");
				odiaConsonants.put("h", "ହ୍");
				odiaConsonants.put("x", "ସ୍");
				odiaConsonants.put("X", "ସ୍");

				// Odia matras keyed like the Odia vowel table.
				odiaMatras.put("a", "");
				odiaMatras.put("aa", "ା");
				odiaMatras.put("A", "ା");
				odiaMatras.put("i", "ି");
				odiaMatras.put("I", "ୀ");
				odiaMatras.put("ee", "ୀ");
				odiaMatras.put("u", "ୁ");
				odiaMatras.put("U", "ୂ");
				odiaMatras.put("R", "ୃ");
				odiaMatras.put("e", "େ");
				odiaMatras.put("E", "େ");
				odiaMatras.put("ai", "ୈ");
				odiaMatras.put("o", "ୋ");
				odiaMatras.put("O", "ୋ");
				odiaMatras.put("ou", "ୌ");
				odiaMatras.put("aM", "ଂ");
				odiaMatras.put("aH", "ଃ");
				odiaMatras.put("M", "ଂ");
				odiaMatras.put("H", "ଃ");

				// Gujarati vowels give "E" and "O" values distinct from "e" and "o".
				gujaratiVowels.put("a", "અ");
				gujaratiVowels.put("aa", "આ");
				gujaratiVowels.put("A", "આ");
				gujaratiVowels.put("i", "ઇ");
				gujaratiVowels.put("I", "ઈ");
				gujaratiVowels.put("ee", "ઈ");
				gujaratiVowels.put("u", "ઉ");
				gujaratiVowels.put("U", "ઊ");
				gujaratiVowels.put("R", "ઋ");
				gujaratiVowels.put("e", "એ");
				gujaratiVowels.put("E", "ઍ");
				gujaratiVowels.put("ai", "ઐ");
				gujaratiVowels.put("o", "ઓ");
				gujaratiVowels.put("O", "ઑ");
				gujaratiVowels.put("ou", "ઔ");
				gujaratiVowels.put("aM", "અં");
				gujaratiVowels.put("aH", "અઃ");
				gujaratiVowels.put("M", "ં");
				gujaratiVowels.put("H", "ઃ");

				// Gujarati consonants, each ending in the virama.
				gujaratiConsonants.put("k", "ક્");
				gujaratiConsonants.put("kh", "ખ્");
				gujaratiConsonants.put("K", "ખ્");
				gujaratiConsonants.put("g", "ગ્");
				gujaratiConsonants.put("gh", "ઘ્");
				gujaratiConsonants.put("G", "ઘ્");
				gujaratiConsonants.put("q", "ઙ્");
				gujaratiConsonants.put("Q", "ઙ્");
				gujaratiConsonants.put("c", "ચ્");
				gujaratiConsonants.put("ch", "ચ્");
				gujaratiConsonants.put("C", "છ્");
				gujaratiConsonants.put("Ch", "છ્");
				gujaratiConsonants.put("j", "જ્");
				gujaratiConsonants.put("z", "જ્");
				gujaratiConsonants.put("jh", "ઝ્");
				gujaratiConsonants.put("J", "ઝ્");
				gujaratiConsonants.put("zh", "ઝ્");
				gujaratiConsonants.put("Z", "ઝ્");
				gujaratiConsonants.put("w", "ઞ્");
				gujaratiConsonants.put("W", "ઞ્");
				gujaratiConsonants.put("T", "ટ્");
				gujaratiConsonants.put("Th", "ઠ્");
				gujaratiConsonants.put("D", "ડ્");
				gujaratiConsonants.put("Dh", "ઢ્");
				gujaratiConsonants.put("N", "ણ્");
				gujaratiConsonants.put("t", "ત્");
				gujaratiConsonants.put("th", "થ્");
				gujaratiConsonants.put("d", "દ્");
				gujaratiConsonants.put("dh", "ધ્");
				gujaratiConsonants.put("n", "ન્");
				gujaratiConsonants.put("p", "પ્");
				gujaratiConsonants.put("ph", "ફ્");
				gujaratiConsonants.put("P", "ફ્");
				gujaratiConsonants.put("f", "ફ્");
				gujaratiConsonants.put("F", "ફ્");
				gujaratiConsonants.put("b", "બ્");
				gujaratiConsonants.put("bh", "ભ્");
				gujaratiConsonants.put("B", "ભ્");
				gujaratiConsonants.put("m", "મ્");
				gujaratiConsonants.put("y", "ય્");
				gujaratiConsonants.put("Y", "ય્");
				gujaratiConsonants.put("r", "ર્");
				gujaratiConsonants.put("l", "લ્");
				gujaratiConsonants.put("L", "ળ્");
				gujaratiConsonants.put("v", "વ્");
				gujaratiConsonants.put("V", "વ્");
				gujaratiConsonants.put("sh", "શ્");
				gujaratiConsonants.put("S", "શ્");
				gujaratiConsonants.put("Sh", "ષ્");
				gujaratiConsonants.put("s", "સ્");
				gujaratiConsonants.put("h", "હ્");
				gujaratiConsonants.put("x", "સ્");
				gujaratiConsonants.put("X", "સ્");

				// Gujarati matras add an "RR" key that the Gujarati vowel table lacks.
				gujaratiMatras.put("a", "");
				gujaratiMatras.put("aa", "ા");
				gujaratiMatras.put("A", "ા");
				gujaratiMatras.put("i", "િ");
				gujaratiMatras.put("I", "ી");
				gujaratiMatras.put("ee", "ી");
				gujaratiMatras.put("u", "ુ");
				gujaratiMatras.put("U", "ૂ");
				gujaratiMatras.put("R", "ૃ");
				gujaratiMatras.put("RR", "ૄ");
				gujaratiMatras.put("e", "ે");
				gujaratiMatras.put("E", "ૅ");
				gujaratiMatras.put("ai", "ૈ");
				gujaratiMatras.put("o", "ો");
				gujaratiMatras.put("O", "ૉ");
				gujaratiMatras.put("ou", "ૌ");
				gujaratiMatras.put("aM", "ં");
				gujaratiMatras.put("aH", "ઃ");
				gujaratiMatras.put("M", "ં");
				gujaratiMatras.put("H", "ઃ");

				// Registration comes after all tables are filled, so once the watcher finds a key
				// here its table is complete. The suffixes "v", "c" and "d" must match what the
				// watcher appends to the language name. Languages with no entries here, such as
				// Sanskrit or Nepali, get no tables.
				languageMaps.put("Hindiv", hindiVowels);
				languageMaps.put("Hindic", hindiConsonants);
				languageMaps.put("Hindid", hindiMatras);
				languageMaps.put("Kannadav", kannadaVowels);
				languageMaps.put("Kannadac", kannadaConsonants);
				languageMaps.put("Kannadad", kannadaMatras);
				languageMaps.put("Tamilv", tamilVowels);
				languageMaps.put("Tamilc", tamilConsonants);
				languageMaps.put("Tamild", tamilMatras);
				languageMaps.put("Malayalamv", malayalamVowels);
				languageMaps.put("Malayalamc", malayalamConsonants);
				languageMaps.put("Malayalamd", malayalamMatras);
				languageMaps.put("Teluguv", teluguVowels);
				languageMaps.put("Teluguc", teluguConsonants);
				languageMaps.put("Telugud", teluguMatras);
				languageMaps.put("Englishv", englishVowels);
				languageMaps.put("Englishc", englishConsonants);
				languageMaps.put("Englishd", englishMatras);
				languageMaps.put("Banglav", banglaVowels);
				languageMaps.put("Banglac", banglaConsonants);
				languageMaps.put("Banglad", banglaMatras);
				languageMaps.put("Punjabiv", punjabiVowels);
				languageMaps.put("Punjabic", punjabiConsonants);
				languageMaps.put("Punjabid", punjabiMatras);
				languageMaps.put("Odiav", odiaVowels);
				languageMaps.put("Odiac", odiaConsonants);
				languageMaps.put("Odiad", odiaMatras);
				languageMaps.put("Gujarativ", gujaratiVowels);
				languageMaps.put("Gujaratic", gujaratiConsonants);
				languageMaps.put("Gujaratid", gujaratiMatras);
				// Returns null; there is no result to hand back, and onPostExecute is not
				// overridden.
				return null;
			}
		}
	/**
	 * Set in onCreate to R.id.help_option; a click opens showHelpDialog.
	 */
	private ImageView helpButton;
	/**
	 * Builds and shows a help dialog for the current language. It inflates the Telugu help layout
	 * first as the default, then replaces it when a known language matches. Each layout's text
	 * view gets the activity's typeface in bold. Bangla and Assamese share one layout, and Marathi
	 * and Hindi share another. Any other language, such as English, shows the Telugu layout. The
	 * result depends on the language field, which the watcher may have rewritten from "Marathi" to
	 * "Hindi".
	 */
	public void showHelpDialog() {
		LayoutInflater inflater = LayoutInflater.from(FilterResultActivity.this);

		View dialogView = inflater
				.inflate(R.layout.teluguhelps, null);
		TextView teluHelp = (TextView) dialogView
				.findViewById(R.id.teHelp);
		// typeface is set near the end of onCreate; the help icon can only be tapped after
		// onCreate returns, so it is set by then.
		teluHelp.setTypeface(typeface, Typeface.BOLD);
		if (language.equals("Kannada")) {
			dialogView = inflater.inflate(R.layout.kannadahelps,
					null);
			TextView kanHelp = (TextView) dialogView
					.findViewById(R.id.kHelp);
			kanHelp.setTypeface(typeface, Typeface.BOLD);
		} else if (language.equals("Tamil")) {
			dialogView = inflater.inflate(R.layout.tamilhelps, null);
			TextView tamHelp = (TextView) dialogView.findViewById(R.id.taHelp);
			tamHelp.setTypeface(typeface, Typeface.BOLD);
		} else if (language.equals("Telugu")) {
			dialogView = inflater.inflate(R.layout.teluguhelps,
					null);
			TextView teHelp = (TextView) dialogView
					.findViewById(R.id.teHelp);
			teHelp.setTypeface(typeface, Typeface.BOLD);
		} else if (language.equals("Malayalam")) {
			dialogView = inflater.inflate(R.layout.malayalamhelps,
					null);
			TextView mHelp = (TextView) dialogView.findViewById(R.id.mHelp);
			mHelp.setTypeface(typeface, Typeface.BOLD);
		} else if (language.equals("Bangla") || language.equals("Assamese")) {
			dialogView = inflater.inflate(R.layout.bengalihelps, null);
			TextView bHelp = (TextView) dialogView.findViewById(R.id.bHelp);
			bHelp.setTypeface(typeface, Typeface.BOLD);
		} else if (language.equals("Punjabi")) {
			dialogView = inflater.inflate(R.layout.punjabihelps, null);
			TextView pHelp = (TextView) dialogView.findViewById(R.id.pHelp);
			pHelp.setTypeface(typeface, Typeface.BOLD);
		} else if (language.equals("Odia")) {
			dialogView = inflater.inflate(R.layout.oriyahelps, null);
			TextView oHelp = (TextView) dialogView.findViewById(R.id.oHelp);
			oHelp.setTypeface(typeface, Typeface.BOLD);
		} else if (language.equals("Gujarati")) {
			dialogView = inflater
					.inflate(R.layout.gujarathihelps, null);
			TextView gHelp = (TextView) dialogView
					.findViewById(R.id.gHelp);
			gHelp.setTypeface(typeface, Typeface.BOLD);
		} else if (language.equals("Hindi")) {
			dialogView = inflater.inflate(R.layout.hinhelps, null);
			TextView hHelp = (TextView) dialogView.findViewById(R.id.hHelp);
			hHelp.setTypeface(typeface, Typeface.BOLD);
		} else if (language.equals("Marathi")) {
			dialogView = inflater.inflate(R.layout.hinhelps, null);
			TextView hHelp = (TextView) dialogView.findViewById(R.id.hHelp);
			hHelp.setTypeface(typeface, Typeface.BOLD);
		}
		// The dialog is created with the activity as context so it takes the activity's window and
		// theme.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				FilterResultActivity.this);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// The OK button only dismisses the dialog through cancel.
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * Shows one question and its answer in the show_in_res layout, both in bold with the loaded
	 * typeface. Share hands the pair to ShareClickListener, and OK only closes the dialog. Called
	 * by the row click handler with the values taken from the adapter's current items.
	 */
	public void showAnswerDialog(String question, String answer) {
		LayoutInflater inflater = LayoutInflater.from(FilterResultActivity.this);
		View dialogView = inflater.inflate(R.layout.show_in_res,
				null);
		TextView quesTextView = (TextView) dialogView
				.findViewById(R.id.question);
		TextView ansTextView = (TextView) dialogView.findViewById(R.id.answer);
		ansTextView.setTypeface(typeface, Typeface.BOLD);
		quesTextView.setTypeface(typeface, Typeface.BOLD);

		quesTextView.setText(question);
		ansTextView.setText(answer);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				FilterResultActivity.this);
		dialogBuilder.setView(dialogView);
		// The listener receives the strings, not the row, so later filtering cannot change what is
		// shared.
		dialogBuilder.setPositiveButton("Share", new ShareClickListener(
				question, answer));
		dialogBuilder.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}
    /**
     * Parses the current language's JSON file and appends each question to questions and its
     * joined answers to answers. The lists must be empty beforehand for the indexes to line up
     * with the question numbers; onCreate clears them first.
     */
    public void loadQuestions(){
		String text = readLanguageJson();
		// A listed language without a question file has no questions.
		if (text == null)
			return;
		try {
			// The file must be a JSON object with an array named after the language. Each array
			// element is an object with a "Prashne" string and an "Uttaragalu" array.
			JSONObject jsonObject = new JSONObject(text);
			if (jsonObject != null){

				JSONArray jr = null;
				try {
					// A missing or wrongly typed language key throws JSONException and is caught
					// below, leaving the lists as they were.
					jr = jsonObject.getJSONArray(language);
					if (jr != null){

						for(int i=0; i < jr.length(); i++){
							JSONObject jo = jr.getJSONObject(i);
							if (jo != null) {
								// "Uttaragalu" is read before the question is added, so if it is
								// missing the exception leaves both lists without this entry.
								JSONArray a = jo.getJSONArray("Uttaragalu");
								// Questions are numbered from 1 by array position, e.g. the third
								// element becomes "Q3: " followed by its text.
								questions.add("Q" + (i+1) + ": " +jo.getString("Prashne"));
                                // Stays null when the answer array is empty, so that entry's
                                // answer is null.
                                String concat = null;
								if (a != null) {
									for (int j=0; j<a.length(); j++) {
										if (concat != null) {
											// Joins with a comma and no space: ["x", "y", "z"]
											// gives "x,y,z".
											concat = concat + "," + a.getString(j);
										} else {
											concat = a.getString(j);
										}
									}
								}
								answers.add(concat);
							}
						}
					}
				} catch (JSONException e) {
					// A parse error partway through keeps the entries read before it and drops the
					// rest.
					e.printStackTrace();
				}

			}
		} catch (JSONException e) {
			// Thrown when the whole text is not a JSON object; nothing is added then.
			e.printStackTrace();
		}
    }
	/**
	 * Sets up the view, reads the language, loads the questions, binds the adapter, loads the
	 * font, starts MapLoadTask and attaches the search watcher. The order matters: the adapter
	 * must exist before the watcher calls filter, and language must be set before loadQuestions
	 * and before the watcher reads it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.listview_main);
        // Kept in the public rootView field and passed to the helper calls below.
        rootView = (getWindow().getDecorView().getRootView());
        
        CacheWarmer.warmUp(getApplicationContext(), rootView);
        FontLoader.applyFont(getApplicationContext(), rootView);
        RecentSongsCounter.update(getApplicationContext());
		
		Intent intent = getIntent();
		// Replaces the default language; everything from loadQuestions on uses this value.
		language = intent.getStringExtra("language");
		listView = (ListView) findViewById(android.R.id.list);
		transliterationView = (TextView) findViewById(R.id.trns_text);
		helpButton = (ImageView) findViewById(R.id.help_option);
		
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpDialog();
			}
		});

		// Empties both lists so loadQuestions starts from index 0 and the pairs line up.
		if (answers != null && answers.size() != 0) {
			answers.clear();
			questions.clear();
		}
		loadQuestions();

		// Pairs the lists by index, bounded by answers.size().
		for (int i = 0; i < answers.size(); i++) {
			items.add(new QuestionItem(questions.get(i), answers.get(i)));
		}

		// The adapter gets the items list itself, so its filter changes this field too.
		adapter = new ResultAdapter(FilterResultActivity.this, items);

		// Binds the Adapter to the ListView
		listView.setAdapter(adapter);

		searchBox = (EditText) findViewById(R.id.search);
		resultCount = 0;
		scratchList.clear();
		// Loaded from the app's assets and used for the search box, the transliteration view and
		// both dialogs.
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/f.ttf");
		searchBox.setTypeface(typeface, Typeface.BOLD);
		transliterationView.setTypeface(typeface, Typeface.BOLD);
		resetFlag = 0;
		// Fills languageMaps in the background; the watcher added below reads from it once filled.
		new MapLoadTask().execute(new Void[0]);

		// Transliterates the typed Latin text into the selected script and filters the list by it
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Resets the per-call state; previousLength at 0 means the first character
				// processed always counts as new.
				nonLetterFlag = 0;
				previousLength = 0;
                currentText = s.toString();
				// The cursor position after the edit, used to find which character was just typed
				// or removed.
				int pos = searchBox.getSelectionStart();
				inputLength = s.toString().length();
				// When the text grew, the position just before the cursor gets the current
				// language.
				if (inputLength >= previousInputLength)
					charLanguages.put(pos - 1, language);
				// On deletion, entries after the cursor move one place down; on insertion before
				// the end, entries after the cursor move one place up, walking backwards so none
				// is overwritten before it is copied.
				if (inputLength < previousInputLength) {

					for (int i = pos; i < s.toString().length(); i++) {
						charLanguages.put(i, charLanguages.get(i + 1));

					}
				} else {
					if (pos < s.toString().length()) {
						for (int i = s.toString().length() - 1; i > pos; i--) {
							charLanguages.put(i, charLanguages.get(i - 1));

						}
					}
				}

				// Remembers this length so the next change can tell insertion from deletion.
				if (inputLength != previousInputLength)
					previousInputLength = inputLength;

				// The whole text is reprocessed from the start on every change. key grows by one
				// character per loop, and the last one or two characters of key decide what is
				// appended.
				String text = s.toString();
				String key = "";
				for (int index = 0; index < text.length(); index++) {
					// Marathi is handled with the Hindi tables. The field itself is rewritten, so
					// it stays "Hindi" for the rest of the activity, including later help dialogs.
					if (language.equals("Marathi"))
						language = "Hindi";
					String currentLanguage = language;
					if (currentLanguage == null)
						currentLanguage = (String) languageSpinner.getSelectedItem();
					// Builds the languageMaps keys using the same suffixes MapLoadTask registers,
					// e.g. "Hindic", "Hindiv" and "Hindid".
					String consonantKeys = currentLanguage + "c";
					String vowelKeys = currentLanguage + "v";
					String matraKeys = currentLanguage + "d";
					// Until MapLoadTask has put them, and for listed languages that it does not
					// fill, there are no maps, and the text is left untransliterated.
					if (languageMaps.get(matraKeys) == null)
						break;
					// The key sets are copied afresh for each character, so a table registered by
					// MapLoadTask while the user types is seen at the next character.
					consonantSuggestions = new ArrayList<String>(languageMaps.get(
							consonantKeys).keySet());
					vowelSuggestions = new ArrayList<String>(languageMaps.get(vowelKeys)
							.keySet());
					matraSuggestions = new ArrayList<String>(languageMaps.get(vowelKeys)
							.keySet());
					// Adds one more typed character, so currentLength equals index plus one.
					key = key + text.charAt(index);
					currentLength = key.length();
					if (currentLength > previousLength) {
						if (currentLength > 0 && currentLength != previousLength) {
							// The newest character in key, read from the Editable at the same
							// index.
							lastChar = String.valueOf(s.charAt(key.length() - 1));
						}
						// A character that is not a Latin letter, such as a digit or space, is
						// copied through as is after any pendingText. Typing "1" alone gives
						// committedText "1" and sets nonLetterFlag so the pair logic below leaves
						// it alone.
						if (!lastChar.matches("[a-zA-Z]")
								&& currentLength != previousLength) {
							if(pendingText!=""){
							committedText = committedText + pendingText;
							pendingText = "";
							}
							committedText = committedText + lastChar;
							nonLetterFlag = 1;
						}

						else
							nonLetterFlag = 0;
						// The last two characters of key; with only one character so far there is
						// no pair and lastPair is "".
						if (currentLength > 1) {
							lastPair = key.substring(key.length() - 2,
									key.length());
						} 
						else lastPair = "";
						// "aM" and "aH" always take the replace path below, whatever came before
						// them.
						if (lastPair.contains("aM") || lastPair.contains("aH"))
							replaceMode = 1;
						if ((vowelSuggestions.contains(lastPair)
								|| consonantSuggestions.contains(lastPair) | matraSuggestions
									.contains(lastPair)) & replaceMode == 1 && nonLetterFlag !=1)
							replaceMode = 1;

						// A pair found in none of the tables appends pendingText and stops
						// replacing. For example, Kannada "ka" makes the pair "ka", which is in no
						// table, so nothing is appended for it.
						if (!vowelSuggestions.contains(lastPair)
								&& !consonantSuggestions.contains(lastPair)
								&& !matraSuggestions.contains(lastPair)
								& nonLetterFlag != 1) {
							replaceMode = 0;
							committedText = committedText + pendingText;
							pendingText = "";
						}

						matchFlag = 0;
						if (lastPair.contains("aM") || lastPair.contains("aH"))
							replaceMode = 1;

						// Replace path: only for pairs after at least two letters, and never right
						// after a non-letter character.
						if (currentLength > 1 && replaceMode == 1
								&& currentLength > previousLength
								&& nonLetterFlag != 1) {
							lastPair = key.substring(key.length() - 2,
									key.length());
							// precedingKey is the single character before the pair and
							// precedingPair the two before it; each is "" when key is too short.
							precedingKey =  currentLength > 2
									? key.substring(key.length() - 3,
											key.length() - 2) : "";
							precedingPair =  currentLength > 3
									? key.substring(key.length() - 4,
											key.length() - 2) : "";
									// For "aM" or "aH", the value depends on what comes before. As
									// the first two characters, "aM" gives the vowel table's
									// value. After a letter, as in "kaM", it gives the matra
									// table's value. After a non-letter, as in "1aM", it gives the
									// vowel value again, after the "1" already committed.
									if (matraSuggestions.contains(lastPair) && (lastPair.contains("aM") || lastPair.contains("aH"))) {
										if(key.length() <= 2)
											committedText = committedText + languageMaps.get(vowelKeys).get(lastPair);
										else if (String.valueOf(key.charAt(key.length() - 3)).matches("[a-zA-Z]")) {
										committedText = committedText
												+ languageMaps.get(matraKeys).get(
														lastPair);
										} else {
											committedText = committedText + languageMaps.get(vowelKeys).get(lastPair);
										}
									} else if (matraSuggestions.contains(lastPair)
								&& consonantSuggestions.contains(precedingKey)) {
							baseKey = lastPair.substring(0,
									lastPair.length() - 1);
							committedText = committedText
									+ languageMaps.get(matraKeys).get(
											lastPair);
						} else if (matraSuggestions.contains(lastPair)
								&& consonantSuggestions.contains(precedingPair)) {
							baseKey = lastPair.substring(0,
									lastPair.length() - 1);
							if (!baseKey.equals("a")) {
								committedText = committedText.substring(0,
										committedText.length() - 1);
							}
							committedText = committedText
									+ languageMaps.get(matraKeys).get(
											lastPair);
						} else if (consonantSuggestions.contains(lastPair)) {
							consonantKey = lastPair.substring(0,
									lastPair.length() - 1);
							if (pendingText.equals("")
									&& consonantSuggestions
											.contains(consonantKey)) {
								committedText = committedText.substring(0,
										committedText.length() - 2);
							}
							committedText = committedText
									+ languageMaps.get(consonantKeys).get(
											lastPair);
							matchFlag = 1;
						} else if (vowelSuggestions.contains(lastPair)) {
							vowelKey = lastPair.substring(0,
									lastPair.length() - 1);
							if (pendingText.equals("")
									&& vowelSuggestions.contains(vowelKey)) {
								committedText = committedText.substring(0,
										committedText.length() - 1);
							}
							committedText = committedText
									+ languageMaps.get(vowelKeys).get(
											lastPair);
							matchFlag = 1;
						}
						// Clears the pending value and turns replacing off after each newly added
						// character, so the next character starts from replaceMode 0.
						pendingText = "";
						replaceMode = 0;
					}

					else if (replaceMode == 0 && nonLetterFlag != 1) {
							lastPair = String
									.valueOf(s.charAt(key.length() - 1));
							precedingKey =  currentLength > 1
									? key.substring(key.length() - 2,
											key.length() - 1) : "";
									precedingPair =  currentLength > 2
									? key.substring(key.length() - 3,
											key.length() - 1) : "";

							if (matraSuggestions.contains(lastPair)
									&& consonantSuggestions
											.contains(precedingKey)) {
								if(pendingText.length()==0){
									committedText=committedText.substring(0,committedText.length()-1);
									}else{
									pendingText=pendingText.substring(0,pendingText.length()-1);
								}
							       pendingText = languageMaps.get(matraKeys).get(
									lastPair);
							}
							
							else if (matraSuggestions.contains(lastPair) && consonantSuggestions.contains(precedingPair)){
								pendingText = languageMaps.get(matraKeys).get(
										lastPair);
								if(pendingText.length()==0){
									committedText=committedText.substring(0,committedText.length()-1);
									}else{
									pendingText=pendingText.substring(0,pendingText.length()-1);
								}
								
							}
							  
							  else if (consonantSuggestions.contains(lastPair)) {
								pendingText = languageMaps.get(consonantKeys).get(
										lastPair);
							} else if (vowelSuggestions.contains(lastPair)) {
								pendingText = languageMaps.get(vowelKeys).get(
										lastPair);
							}
							replaceMode = 1;
						} 
					}

					// Records this step's length so the next loop can see whether key grew.
					if (currentLength != previousLength)
						previousLength = currentLength;
				}
				// The shown text is padded with a space on each side; the padding is not passed to
				// the filter.
				transliterationView.setText(" " + committedText + pendingText + " ");
				displayText = " " + committedText + pendingText + " ";
				// The list is filtered by the transliterated text, not by the Latin letters typed,
				// so matching is against the script text in the questions.
				adapter.filter(committedText + pendingText);
				// Emptied so the next change rebuilds everything from the whole text again.
				committedText = "";
				pendingText = "";
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
	}

/**
 * Inner class of the activity: it relies on the activity for getPackageName and startActivity. It
 * holds the question and answer strings fixed when the answer dialog was built.
 */
class ShareClickListener implements DialogInterface.OnClickListener {
	final String question;
	final String answer;

	ShareClickListener(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_SEND with text/plain lets any app that accepts shared text receive it.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The message is the question, a line starting "Ans: " with the answer, and a store URL
		// ending in this app's package name, separated by newlines.
		shareIntent.putExtra(Intent.EXTRA_TEXT, question + "\n"
				+ "Ans: " + answer + "\n"
				+ "https://play.google.com/store/apps/details?id="
				+ getPackageName());
		// Wrapping in a chooser asks the user to pick a target app each time instead of reusing a
		// default.
		startActivity(Intent.createChooser(shareIntent, "Share via"));
		// The dialog is closed after the share chooser is started.
		dialog.cancel();
	}
    }
}
