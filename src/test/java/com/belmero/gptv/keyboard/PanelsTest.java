/*
 * Exercises the panels the running keyboard opens in place of its key view: the phrase list, the
 * text toolbox, the voice panel and the assistant article lists. It also covers the network and
 * sharing helpers the assistant uses. Each test gets a fresh ImeHarness through the field
 * initialiser, so the service is started and the field focused before the test body runs. Panels
 * open either through numbered messages to the service's handler or through IMEFeatureSwitcher,
 * and idle() after each step lets the handler finish before views are looked up in the keyboard
 * view container.
 */
package com.belmero.gptv.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import com.belmero.gptv.keyboard.feature.assistant.AssistantResource;
import com.belmero.gptv.keyboard.feature.assistant.HackathonDB;
import com.belmero.gptv.keyboard.feature.assistant.HackathonDBRecordSite;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.Helper.Network;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/** The phrase, voice and assistant panels and the text toolbox, opened from the running keyboard. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest
{
	private final ImeHarness ime = new ImeHarness();

	private void send(int what)
	{
		// sendEmptyMessage only queues the message; idle() runs it, so callers can assert right
		// after.
		IMEServiceInfo.getHandler().sendEmptyMessage(what);
		ImeHarness.idle();
	}

	private void copy(String text)
	{
		((ClipboardManager) ime.service.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
		// The clip is set on the service's own clipboard; as the tests below show, the phrase
		// panel stores it on its next toggle.
		ImeHarness.idle();
	}

	private ListView list(int id)
	{
		// Returns null once the panel holding the list has been removed, which the tests use to
		// see that it closed.
		return (ListView) IMEServiceInfo.getKeyboardViewContainer().findViewById(id);
	}

	@Test
	public void thePhrasePanelStoresTheCopiedTextInsertsAPickedPhraseAndClosesOnTheNextToggle()
	{
		// The first message opens the phrase panel and hides the key view.
		send(4);
		assertTrue(IMEFeatureSwitcher.getEssayController().isShow());
		assertFalse(ime.keyboardView().isShown());

		copy("see you soon");
		// With a new clip waiting, this second message stores it and keeps the panel open; the
		// third, with nothing new copied, closes it.
		send(4);
		ListView phrases = list(R.id.iqqi_essay_list);
		assertEquals("see you soon", phrases.getAdapter().getItem(0));
		// A click at position 0 commits that phrase into the field.
		phrases.performItemClick(null, 0, 0);
		assertEquals("see you soon", ime.text());

		send(4);
		// Closing drops the controller itself, not only its view.
		assertNull(IMEFeatureSwitcher.getEssayController());
		assertTrue(ime.keyboardView().isShown());
	}

	@Test
	public void aPanelOpenWhenTheFieldChangesClosesSoTheNextFieldShowsTheKeyboardAlone()
	{
		send(4);
		EditText next = new EditText(ime.field.getContext());
		EditorInfo info = new EditorInfo();
		info.packageName = ime.info.packageName;
		// As Android moves to another field: a new startInput, which first finishes the input on the old one.
		ime.service.onCreateInputMethodInterface().startInput(next.onCreateInputConnection(info), info);
		ImeHarness.idle();
		// The panel open when the old field's input finished is gone, and the new field shows only
		// the key view.
		assertNull(list(R.id.iqqi_essay_list));
		assertTrue(ime.keyboardView().isShown());
	}

	@Test
	public void phrasesKeepTheNewestFirstUpToTheLimitAndAPhraseStoredAgainMovesUp()
	{
		int total = IQQIConfig.Functions.PHRASE_USER_TOTAL;
		// The limit is lowered to 2 and put back in finally, so other tests see the configured
		// value.
		IQQIConfig.Functions.PHRASE_USER_TOTAL = 2;
		try
		{
			send(4);
			// Each copy followed by a toggle stores one phrase, newest first: after a, b, c the
			// list is c, b with a dropped at the limit, then b stored again moves to the front,
			// giving b, c.
			for (String text : new String[] { "a", "b", "c", "b" })
			{
				copy(text);
				send(4);
			}
			ListView phrases = list(R.id.iqqi_essay_list);
			assertEquals(2, phrases.getAdapter().getCount());
			assertEquals("b", phrases.getAdapter().getItem(0));
			assertEquals("c", phrases.getAdapter().getItem(1));
		}
		finally
		{
			IQQIConfig.Functions.PHRASE_USER_TOTAL = total;
		}
	}

	@Test
	public void theToolboxSelectsAllCutsAndPastesAtTheStartThenGoesBackToTheLetters()
	{
		ime.field.setText("head");
		// Message 3 opens the toolbox layout, whose key labels (All, Cut, Home, Paste, Clear, ABC)
		// are what press() finds.
		send(3);
		ime.press("All", "Cut");
		assertEquals("", ime.text());
		// Text committed straight through the connection leaves the cursor after "tail", so Home
		// has to move it to the start before Paste puts "head" in front.
		ime.service.getCurrentInputConnection().commitText("tail", 1);
		ime.press("Home", "Paste");
		assertEquals("headtail", ime.text());

		ime.press("ABC");
		// ABC returns to the letter layout, whose first key is labelled q.
		assertEquals("q", ime.keyboardView().getKeyboard().getKeys().get(0).label);
	}

	@Test
	public void theToolboxClearKeyClearsTheFieldAndRestoresItWithTheCursorAfterTheText()
	{
		ime.field.setText("keep me");
		send(3);
		ime.press("Clear");
		assertEquals("", ime.text());
		// A second Clear with nothing typed in between restores the cleared text, with the cursor
		// at 7, the length of "keep me".
		ime.press("Clear");
		assertEquals("keep me", ime.text());
		assertEquals(7, ime.field.getSelectionStart());
	}

	@Test
	public void theVoicePanelWithNoRecognizerShowsItsDialogAndClosesOnTheNextToggle()
	{
		// Message 6 opens the voice panel; with no recogniser it shows a dialog and the
		// unavailable status in place of the key view.
		send(6);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(ime.service.getString(R.string.iqqi_voice_unavailable),
				((TextView) IMEServiceInfo.getKeyboardViewContainer().findViewById(R.id.iqqi_voice_status)).getText().toString());
		assertFalse(ime.keyboardView().isShown());
		// The dialog is dismissed by hand; the panel itself stays until the next message 6.
		dialog.dismiss();

		send(6);
		assertNull(IMEServiceInfo.getKeyboardViewContainer().findViewById(R.id.iqqi_voice_status));
		assertTrue(ime.keyboardView().isShown());
	}

	@Test
	public void theDictationBroadcastCommitsItsTextOnlyFromASenderHoldingItsPermission()
	{
		Intent dictation = new Intent(IMEService.IQQI_SEND_CONTENT_BY_TPV).putExtra("DICTATION", "dictated");
		RuntimeEnvironment.getApplication().sendBroadcast(dictation);
		ImeHarness.idle();
		// This first broadcast goes out before the app holds the permission and must leave the
		// field empty.
		assertEquals("", ime.text());

		// The permission is granted to the whole application, which here is both sender and
		// receiver.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(IMEService.IQQI_SEND_CONTENT_PERMISSION);
		RuntimeEnvironment.getApplication().sendBroadcast(dictation);
		ImeHarness.idle();
		assertEquals("dictated", ime.text());
	}

	@Test
	public void theAssistantListsTheApisArticlesStoresThemCommitsAPickedOneAndClosesOnTheNextToggle() throws Exception
	{
		// Port 0 gives any free loopback port; the handler serves every path under /api/.
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		api.createContext("/api/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException
			{
				Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
				// The whole request body is read in one piece (the \A delimiter matches only at
				// the start of input) and checked for the token the get_token reply hands out.
				boolean token = form.hasNext() && form.next().contains("token=t1");
				// A path ending in get_token gets the token; any other request gets one article
				// only if it carried that token and an empty body otherwise, so the list fills
				// only when the client fetched the token first and then sent it back.
				String body = exchange.getRequestURI().getPath().endsWith("get_token") ? "{\"token\":\"t1\"}"
						: !token ? "" : "[{\"title\":\"[問卦] 有沒有颱風的八卦\",\"board\":\"Gossiping\",\"url\":\"http://ptt.example/1\",\"push\":42}]";
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				// The length given is that of the UTF-8 bytes, not of the string, since the title
				// holds multi-byte characters.
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		api.start();
		try
		{
			// The assistant host preference is pointed at the local server's port before the panel
			// opens.
			PreferenceManager.getDefaultSharedPreferences(ime.service).edit().putString(
					ime.service.getString(R.string.iqqi_assistant_key_host), "http://127.0.0.1:" + api.getAddress().getPort() + "/").commit();
			IMEFeatureSwitcher.toggleAssistant();
			assertTrue(IMEFeatureSwitcher.isAssistant());
			ListView articles = list(R.id.iqqi_assistant_list);
			// The fetch completes off the main thread, so the loop polls up to 100 times at 50 ms,
			// about five seconds, draining the main looper each time so the result reaches the
			// adapter.
			for (int i = 0; i < 100 && articles.getAdapter().getCount() == 0; i++)
			{
				Thread.sleep(50);
				ImeHarness.idle();
			}
			assertEquals(1, articles.getAdapter().getCount());
			// The fetched list is also stored in HackathonDB under the same site key that the
			// sentence test below inserts by hand.
			assertEquals(1, new HackathonDB(ime.service).queryRecordTable("ptt").size());

			articles.performItemClick(null, 0, 0);
			// The committed text is a sentence built from the title, so only the title's part
			// after its bracketed tag is checked.
			assertTrue(ime.text(), ime.text().contains("有沒有颱風的八卦"));

			IMEFeatureSwitcher.toggleAssistant();
			assertFalse(IMEFeatureSwitcher.isAssistant());
			assertTrue(ime.keyboardView().isShown());
		}
		finally
		{
			// stop(0) shuts the server without waiting for open exchanges.
			api.stop(0);
		}
	}

	@Test
	public void theRestaurantListWhoseApiIsDownShowsTheNetworkWarning() throws Exception
	{
		// The test relies on nothing answering at port 9 on loopback, so the request for the
		// chosen class fails.
		PreferenceManager.getDefaultSharedPreferences(ime.service).edit()
				.putString(ime.service.getString(R.string.iqqi_assistant_key_host), "http://127.0.0.1:9/")
				.putString(ime.service.getString(R.string.iqqi_assistant_key_class), "ipeen").commit();
		IMEFeatureSwitcher.toggleAssistant();
		TextView status = (TextView) IMEServiceInfo.getKeyboardViewContainer().findViewById(R.id.iqqi_assistant_status);
		String warn = ime.service.getString(R.string.iqqi_general_warn);
		// Polls as above until the status shows the general warning or about five seconds pass.
		for (int i = 0; i < 100 && !warn.equals(status.getText().toString()); i++)
		{
			Thread.sleep(50);
			ImeHarness.idle();
		}
		assertEquals(warn, status.getText().toString());
		// closeAssistant, not a toggle, ends the test with the panel shut.
		IMEFeatureSwitcher.closeAssistant();
	}

	@Test
	public void aFailedPostIsReportedOnceOnTheMainThread() throws Exception
	{
		final List<Boolean> onMain = new ArrayList<Boolean>();
		// A POST with no form fields to an address expected to refuse it, using the token timeout.
		Network.PostInfo info = new Network.PostInfo();
		info.postUrl = "http://127.0.0.1:9/api/get_token";
		info.postName = new String[0];
		info.postValue = new String[0];
		Network.postWebsiteContent(ime.service, new Network.AsyncParseWebsite()
		{
			public void AsyncParseStartListener() {}
			public void AsyncParseFinishListener(String result) {}
			public void AsyncParseExceptListener()
			{
				// Adds one entry per call, recording whether it ran on the main looper.
				onMain.add(Looper.myLooper() == Looper.getMainLooper());
			}
		}, info, Network.UTF8, Network.TIMEOUT_TOKEN);
		for (int i = 0; i < 100 && onMain.isEmpty(); i++)
		{
			Thread.sleep(50);
			ImeHarness.idle();
		}
		// The extra wait and idle after the first report give a second call time to arrive; the
		// list must hold exactly one true.
		Thread.sleep(200);
		ImeHarness.idle();
		assertEquals(Arrays.asList(true), onMain);
	}

	@Test
	public void sharedTextGoesToTheChatAppsAsText()
	{
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo chat = new ResolveInfo();
		chat.activityInfo = new ActivityInfo();
		chat.activityInfo.packageName = "com.whatsapp";
		chat.activityInfo.name = "com.whatsapp.Share";
		// The package manager resolves a plain-text ACTION_SEND to one chat activity, so
		// sharedOnChatApp has a target.
		shadowOf(ime.service.getPackageManager()).addResolveInfoForIntent(send, chat);
		IQQIFunction.sharedOnChatApp(ime.service, "see you");
		// The started intent carries the share intent in EXTRA_INTENT; that inner intent must be
		// plain text holding the shared words.
		Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", target.getType());
		assertEquals("see you", target.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void twoAssistantSentencesStandInTheOrderPickedWithTheCursorAfterTheSecond()
	{
		// With no active network the assistant doesn't fetch and lists the two titles stored in
		// the database just below.
		shadowOf((ConnectivityManager) ime.service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new HackathonDB(ime.service).insertRecordData(new HackathonDBRecordSite("ptt",
				"[{\"title\":\"[問卦] 有沒有第一篇的八卦\"},{\"title\":\"[問卦] 有沒有第二篇的八卦\"}]"));
		IMEFeatureSwitcher.toggleAssistant();
		list(R.id.iqqi_assistant_list).performItemClick(null, 0, 0);
		// The sentence for the second item must follow the first one's, with the cursor at the end
		// of the whole text.
		list(R.id.iqqi_assistant_list).performItemClick(null, 1, 1);
		String text = ime.text();
		assertTrue(text, text.indexOf("第一篇") >= 0 && text.indexOf("第一篇") < text.indexOf("第二篇"));
		assertEquals(text.length(), ime.field.getSelectionStart());
		IMEFeatureSwitcher.closeAssistant();
	}

	@Test
	public void pttSentencesAreBuiltForAnyTitlePrefixAndAFixedOneTakesTheNewTitlesForm()
	{
		AssistantResource.initial(ime.service);
		// A title with a prefix before its bracketed tag still yields a sentence holding the title
		// after the tag.
		assertTrue(AssistantResource.buildRandomPttSetence("公告: [問卦] 有沒有颱風的八卦").contains("有沒有颱風的八卦"));
		// Random sentences are built between the fixed ones; each fixed sentence must still carry
		// the tag and the title it was just given, with or without a Re: prefix.
		AssistantResource.buildRandomPttSetence("Re: [問卦] 有沒有第一篇的八卦");
		String fixed = AssistantResource.buildFixedPttSetence("[問卦] 有沒有第二篇的八卦");
		assertTrue(fixed, fixed.contains("問卦") && fixed.contains("有沒有第二篇的八卦"));
		AssistantResource.buildRandomPttSetence("有沒有第一篇的八卦");
		fixed = AssistantResource.buildFixedPttSetence("Re: [問卦] 有沒有第二篇的八卦");
		assertTrue(fixed, fixed.contains("問卦") && fixed.contains("有沒有第二篇的八卦"));
	}

	@Test
	public void theAssistantTablesStandAgainAfterADatabaseUpgrade()
	{
		HackathonDB db = new HackathonDB(ime.service);
		// onUpgrade is called directly on the writable database, from version 1 to 2; the test
		// treats -1 as a failed insert, so the record table must exist again afterwards.
		db.onUpgrade(db.getWritableDatabase(), 1, 2);
		assertTrue(db.insertRecordData(new HackathonDBRecordSite("ptt", "[]")) != -1);
		assertEquals(1, db.queryRecordTable("ptt").size());
	}
}
