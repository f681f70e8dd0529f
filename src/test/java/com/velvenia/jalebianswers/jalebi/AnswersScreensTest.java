/*
 * Drives the home screen and FilterResultActivity under Robolectric. Each send icon on the home
 * screen opens its language's answers list; Latin letters typed into the search field come back in
 * trns_text as the language's script and filter the questions; a row's dialog shares its question
 * and answer through a chooser. The maps load in AsyncTasks, which the @Before runs inline, while
 * one test queues them instead to check the screen before and after they finish.
 */
package com.velvenia.jalebianswers.jalebi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velvenia.jalebianswers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswersScreensTest {

    /**
     * Runs each AsyncTask at once on the calling thread, so a screen's maps are ready by the time
     * setup returns.
     */
    @Before
    public void loadMapsInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private FilterResultActivity open(Intent intent) {
        return Robolectric.buildActivity(FilterResultActivity.class, intent).setup().get();
    }

    /**
     * Opens the screen the way the home icons do, with the language name in the "language" extra.
     */
    private FilterResultActivity open(String language) {
        return open(new Intent().putExtra("language", language));
    }

    /**
     * The adapter's items are QuestionItems; positions are zero based.
     */
    private FilterResultActivity.QuestionItem item(FilterResultActivity screen, int position) {
        return (FilterResultActivity.QuestionItem) screen.getListView().getAdapter().getItem(position);
    }

    /**
     * The converted text is read straight after setText with no idle, so the conversion happens
     * while the text is being set.
     */
    private String type(FilterResultActivity screen, String latin) {
        ((EditText) screen.findViewById(R.id.search)).setText(latin);
        return ((TextView) screen.findViewById(R.id.trns_text)).getText().toString();
    }

    @Test
    public void eachSendIconOpensItsLanguagesQuestions() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Icons and language names are paired by index, and every language's list is expected to
        // hold three questions.
        int[] icons = {R.id.ivSend, R.id.ivSend2, R.id.ivSend3, R.id.ivSend4, R.id.ivSend5,
                R.id.ivSend6, R.id.ivSend7, R.id.ivSend8, R.id.ivSend9, R.id.ivSend10};
        String[] languages = {"English", "Bangla", "Kannada", "Tamil", "Telugu", "Odia", "Marathi",
                "Hindi", "Gujarati", "Malayalam"};
        for (int i = 0; i < icons.length; i++) {
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // start its own icon caused.
            home.findViewById(icons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(FilterResultActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(languages[i], started.getStringExtra("language"));
            // The language name is the assertion message, so a failure names the language.
            assertEquals(languages[i], 3, open(started).getListView().getAdapter().getCount());
        }
    }

    @Test
    public void backReportsAScreenEventAndCloses() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears earlier log lines, so the check below sees only what onBackPressed writes.
        ShadowLog.clear();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(ShadowLog.getLogsForTag("ScreenEventHelper").isEmpty());
    }

    @Test
    public void listNumbersQuestionsAndJoinsAnswers() {
        FilterResultActivity screen = open("Kannada");
        // Questions carry "Q" and their one-based number, so item 1 is Q2; its answer parts are
        // joined by a comma with no space.
        assertEquals("Q2: ಕನ್ನಡದ ಮೊದಲ ಕವಿ ಯಾರು", item(screen, 1).getQuestion());
        assertEquals("ಪಂಪ,ಆದಿಕವಿ ಪಂಪ", item(screen, 1).getAnswer());
    }

    @Test
    public void typedLatinShowsTheScriptAndFiltersByIt() {
        FilterResultActivity screen = open("Kannada");
        // The converted word comes back with a space on each side, and filtering keeps two of the
        // three questions, Q1 first.
        assertEquals(" ಕನ್ನಡ ", type(screen, "kannaDa"));
        assertEquals(2, screen.getListView().getAdapter().getCount());
        assertEquals("Q1: ಕನ್ನಡ ನಾಡಿನ ರಾಜಧಾನಿ ಯಾವುದು", item(screen, 0).getQuestion());
        // Empty text lifts the filter and brings back all three questions.
        type(screen, "");
        assertEquals(3, screen.getListView().getAdapter().getCount());
    }

    @Test
    public void typingWaitsForTheMapsAndLanguagesWithoutThemStayOpen() {
        List<Runnable> loads = new ArrayList<>();
        // The loads are queued instead of run, so both screens open with no maps loaded.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        FilterResultActivity screen = open("Kannada");
        FilterResultActivity sanskrit = open("Sanskrit");
        // Before the loads run, typing gives just the two spaces and leaves the list unfiltered.
        assertEquals("  ", type(screen, "kannaDa"));
        assertEquals(3, screen.getListView().getAdapter().getCount());

        // Running the queued loads brings in the Kannada maps; Sanskrit, which has no home icon,
        // still converts to two spaces and shows an empty list, yet its screen opens and takes
        // input.
        loads.forEach(Runnable::run);
        assertEquals(" ಕನ್ನಡ ", type(screen, "kannaDa"));
        assertEquals(2, screen.getListView().getAdapter().getCount());
        assertEquals("  ", type(sanskrit, "ka"));
        assertEquals(0, sanskrit.getListView().getAdapter().getCount());
    }

    @Test
    public void marathiTypesWithHindiMapsAndEnglishPassesLettersThrough() {
        FilterResultActivity marathi = open("Marathi");
        // Marathi converts with the Hindi maps, while English passes the Latin text through
        // unchanged and filters on it, keeping only Q2.
        assertEquals(" मराठी ", type(marathi, "maraaThI"));
        assertEquals(1, marathi.getListView().getAdapter().getCount());

        FilterResultActivity english = open("English");
        assertEquals(" Egypt ", type(english, "Egypt"));
        assertEquals("Q2: Which river flows through Egypt", item(english, 0).getQuestion());
        assertEquals(1, english.getListView().getAdapter().getCount());
    }

    @Test
    public void aRowsDialogSharesItsQuestionAndAnswer() {
        FilterResultActivity screen = open("English");
        // getView builds a fresh row, and clicking it opens the dialog for that position, here
        // index 1, which is Q2.
        screen.getListView().getAdapter().getView(1, null, screen.getListView()).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView question = shadowOf(dialog).getView().findViewById(R.id.question);
        TextView answer = shadowOf(dialog).getView().findViewById(R.id.answer);
        assertEquals("Q2: Which river flows through Egypt", question.getText().toString());
        assertEquals("Nile", answer.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs posted work, so the chooser start and the dismissal become visible.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as EXTRA_INTENT; its text must begin with the
        // question, a newline, "Ans: " with the answer and a newline, and anything after that is
        // not checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Q2: Which river flows through Egypt\nAns: Nile\n"));
        assertFalse(dialog.isShowing());

        screen.getListView().getAdapter().getView(0, null, screen.getListView()).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helpIconShowsTheLanguagesHelp() {
        // The help dialog is chosen per language: the Kannada screen shows kHelp, and Marathi
        // shows hHelp, in line with its use of the Hindi maps.
        open("Kannada").findViewById(R.id.help_option).performClick();
        assertNotNull(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.kHelp));

        open("Marathi").findViewById(R.id.help_option).performClick();
        assertNotNull(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.hHelp));
    }

}
