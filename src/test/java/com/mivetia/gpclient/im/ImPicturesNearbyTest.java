/*
 * Drives picture sending in chat and the nearby-people screen through the app's UI under
 * Robolectric. In the chat tests player1 is signed in with Im, and a raw protocol client named
 * Carol plays the friend on the other side. A picture comes either from the camera intent, whose
 * output file the test writes itself, or from the album, whose rows MediaScan builds from the DCIM
 * folder. reachesCarol then checks that the message arrived and that the uploaded file downloads
 * byte for byte. Im.end runs after every test.
 */
package com.mivetia.gpclient.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivetia.gpclient.App;
import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.activitys.ChatActivity;
import com.mivetia.gpclient.im.activitys.SelectPhotoActvity;
import com.mivetia.gpclient.im.activitys.ViewImgActivity;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.im.model.GridItem;
import com.mivetia.gpclient.im.activitys.FriendAroudPeopleActivity;
import com.mivetia.gpclient.im.model.FriendAroundInfo;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.ImTestKit;
import com.valvovik.protobuf.ClientProtoBuf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures in chat, nearby people. */
@RunWith(GpTestRunner.class)
public class ImPicturesNearbyTest {

	@After
	public void end() throws Exception {
		Im.end();
	}

	/**
	 * Sends a camera picture, checks that Carol gets it, then has Carol send the same picture text
	 * back and waits until the chat row shows a loaded bitmap.
	 */
	@Test
	public void pictureTakenInChatIsUploadedAndReachesTheFriend() throws Exception {
		ImTestKit.RawClient carol = Im.raw("carol", "tok-carol");
		Im.friendsTab("player1", "123456");
		ChatActivity chat = Im.openChat();
		// Registers MediaScan under the media store authority, so the app's media store calls are
		// answered by it.
		org.robolectric.Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		org.robolectric.shadows.ShadowSystemProperties.override("net.dns1", "127.0.0.1"); // the device's DNS server: the stand-in's
		Im.chatMenu(chat, R.string.chat_graphics);
		// Gives the menu choice 200 ms of looper time to fire the camera intent before the test
		// reads it from App.outside.
		App.run(200);
		Intent camera = App.outside.get(App.outside.size() - 1); // the camera app takes the picture
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		// Writes a black 64x48 JPEG to the path the app put in EXTRA_OUTPUT, as the camera app
		// would.
		javax.imageio.ImageIO.write(img, "jpg", new java.io.File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Answers that same intent with RESULT_OK, so the chat goes on to read the file it named.
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		// Waits for the picture preview and presses its send button.
		App.until(ViewImgActivity.class, 3000).findViewById(R.id.view_img_send).performClick();
		String picture = reachesCarol(chat, carol);
		// Im.text addresses this reply to user 10001, who is player1 in the seed accounts.
		carol.request(4177, 1, Im.text(10001, picture)); // and Carol sends it back
		ListView l = chat.findViewById(R.id.message_chat_listview);
		assertTrue("the picture shows", App.runUntil(() -> {
			// Walks back from the last adapter row past rows that are not ChatMessage, to reach
			// the newest message.
			int last = l.getAdapter().getCount() - 1;
			while (!(l.getAdapter().getItem(last) instanceof ChatMessage)) last--;
			// The newest message must come from sender 10003, meaning the reply and not the
			// picture player1 sent.
			if (((ChatMessage) l.getAdapter().getItem(last)).getSendId() != 10003) return false;
			// Builds the row's view fresh and reads the image view on the friend's side.
			android.graphics.drawable.Drawable d = ((android.widget.ImageView) l.getAdapter().getView(last, null, l).findViewById(R.id.talk_friend_msg_img)).getDrawable();
			return d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap() != null; // the picture, not the icon shown while it loads
		}, 10000));
	}

	@Test
	public void pictureFromTheAlbumIsSentInChat() throws Exception {
		ImTestKit.RawClient carol = Im.raw("carol", "tok-carol");
		Im.friendsTab("player1", "123456");
		ChatActivity chat = Im.openChat();
		org.robolectric.shadows.ShadowSystemProperties.override("net.dns1", "127.0.0.1");
		// The album screen's send button is enabled only once a picture is chosen.
		choosePictureFromAlbum(chat).findViewById(R.id.select_photo_send).performClick();
		reachesCarol(chat, carol);
	}

	/** Opens the album from the chat, with one picture in DCIM, and chooses that picture. */
	private static SelectPhotoActvity choosePictureFromAlbum(ChatActivity chat) throws Exception {
		// The provider must be registered before the album opens, so the album's query reaches it.
		org.robolectric.Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		// trip.jpg is the only file in DCIM, so MediaScan returns one row with the JPEG MIME type.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", new File(dcim, "trip.jpg"));
		Im.chatMenu(chat, R.string.chat_album);
		SelectPhotoActvity pick = App.until(SelectPhotoActvity.class, 3000);
		GridView grid = pick.findViewById(R.id.select_photo_gridview);
		// The grid fills asynchronously, so the test polls for up to 10 s.
		assertTrue(App.runUntil(() -> grid.getAdapter() != null && grid.getCount() > 0, 10000));
		for (int i = 0; i < grid.getCount(); i++) // the picture's cell (the others are the month's header)
			if (grid.getAdapter().getItem(i) instanceof GridItem) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		return pick;
	}

	/**
	 * Carol sends one text that holds three picture tokens with words around them. The chat must
	 * split it into three messages, each ending at a token, with the trailing " d" kept on the
	 * last one.
	 */
	@Test
	public void threePicturesInOneMessageArriveAsOnePiecePerPicture() throws Exception {
		ImTestKit.RawClient carol = Im.raw("carol", "tok-carol");
		Im.friendsTab("player1", "123456");
		ChatActivity chat = Im.openChat();
		String[] p = new String[3];
		// Each token has the fixed braced prefix, then a 32-character id (31 fixed characters plus
		// the digit i) and "key" plus i.
		for (int i = 0; i < 3; i++) p[i] = "{6CC86067947941BFBF160C4928C0C446}-[" + "0123456789abcdef0123456789abcde" + i + ";key" + i + "]";
		carol.request(4177, 1, Im.text(10001, "a " + p[0] + " b " + p[1] + " c " + p[2] + " d"));
		assertTrue(App.runUntil(() -> Im.chat().size() == 3, 5000));
		List<String> pieces = new ArrayList<>();
		// Drops everything up to the first colon, the prefix that Im.chat() puts on each entry.
		for (String m : Im.chat()) pieces.add(m.substring(m.indexOf(':') + 1));
		assertEquals(Arrays.asList("a " + p[0], " b " + p[1], " c " + p[2] + " d"), pieces);
	}

	/**
	 * Choosing a picture enables send. Switching to the DCIM folder in the popup rebuilds the
	 * grid, and send must be disabled again.
	 */
	@Test
	public void choosingAnAlbumFolderClearsTheChoice() throws Exception {
		Im.friendsTab("player1", "123456");
		SelectPhotoActvity pick = choosePictureFromAlbum(Im.openChat());
		assertTrue(pick.findViewById(R.id.select_photo_send).isEnabled());
		pick.findViewById(R.id.select_photo_folder_name).performClick();
		// The folder list lives in the content of the latest popup window, not in the activity's
		// layout.
		ListView folders = shadowOf(pick.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.folder_listview);
		for (int i = 0; i < folders.getCount(); i++) folders.getAdapter().getView(i, null, folders); // the rows as the popup shows them
		folders.performItemClick(null, 1, 1); // DCIM, after "all pictures"
		assertFalse("nothing is chosen in the new grid", pick.findViewById(R.id.select_photo_send).isEnabled());
	}

	/** The picture sent in the chat shows as sent and Carol can download the very file the app uploaded; returns the picture as the chat carries it. */
	private static String reachesCarol(ChatActivity chat, ImTestKit.RawClient carol) throws Exception {
		// Waits until the chat is back on top and holds exactly one entry, which begins with "1:".
		App.runUntil(() -> App.top() == chat && Im.chat().size() == 1 && Im.chat().get(0).startsWith("1:"), 10000);
		// expect(4177, 3) reads the message as Carol receives it; its text carries the picture
		// token.
		String text = ClientProtoBuf.TextMsgGS2C.parseFrom(carol.expect(4177, 3).body).getText();
		// Keeps the text after the last ';' that is still followed by ']"'. For example,
		// …[abc;f1]"… gives f1, the file id.
		String id = text.replaceAll(".*;(.+)\\]\".*", "$1");
		// Asks for the full-scale download URL of that id, the same way a receiving client would.
		String url = ClientProtoBuf.C_GS_FileDownUrlRes.parseFrom(carol.request(19457, 1, ClientProtoBuf.C_GS_FileDownUrlReq.newBuilder()
				.setId(id).setScale(ClientProtoBuf.FileScale.full_scale).build()).body).getUrl();
		ListAdapter a = ((ListView) chat.findViewById(R.id.message_chat_listview)).getAdapter();
		String sent = null; // the compressed picture the app uploaded
		// The last ChatMessage in the adapter wins. Its local path is the file whose bytes must
		// come back from the URL.
		for (int i = 0; i < a.getCount(); i++) if (a.getItem(i) instanceof ChatMessage) sent = ((ChatMessage) a.getItem(i)).getLocalUrl();
		byte[] want = Files.readAllBytes(Paths.get(sent));
		// Polls for up to 5 s until the download equals the local file byte for byte.
		assertTrue(App.runUntil(() -> {
			try {
				return Arrays.equals(want, new URL(url).openStream().readAllBytes());
			} catch (java.io.IOException e) {
				return false; // not uploaded yet
			}
		}, 5000));
		// The greedy leading .* makes this return the last token in the text, and .+? ends the
		// token at its first ']'.
		return text.replaceAll(".*(\\{6CC86067947941BFBF160C4928C0C446\\}-\\[.+?\\]).*", "$1");
	}

	/**
	 * Sets a location through system properties before the friends tab opens. Then two people must
	 * be listed, with their distances in metres.
	 */
	@Test
	public void nearbyPeopleListsTheUsersAroundTheLocation() {
		System.setProperty("gpclient.location.lat", "31.2304");
		System.setProperty("gpclient.location.lng", "121.4737");
		Im.friendsTab("player1", "123456");
		((View) Im.list().getParent()).getRootView().findViewById(R.id.id_fragment_friend_ll_around_people).performClick();
		FriendAroudPeopleActivity a = App.until(FriendAroudPeopleActivity.class, 3000);
		ListView l = a.findViewById(R.id.id_activity_friend_around_people_listview);
		// No assertion here: if two rows never appear, the assertEquals below reports what was
		// listed.
		App.runUntil(() -> rows(l).size() == 2, 5000);
		// The unit is stripped by rows, so these are plain metre values.
		assertEquals(Arrays.asList("Guest 2002/72.56", "Carol/1881.81"), rows(l));
	}

	/** The device's media store as far as the camera intent and the album need it: a scanned file keeps its file URI. */
	public static class MediaScan extends android.content.ContentProvider {
		public boolean onCreate() { return true; }
		/** The device's pictures: the files in its DCIM folder, of the MIME types asked for. */
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE});
			// listFiles gives null when DCIM does not exist; that case yields an empty cursor.
			File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
			for (File f : files == null ? new File[0] : files) {
				// The MIME type comes only from the extension: .png is image/png and anything else
				// counts as image/jpeg.
				String mime = f.getName().endsWith(".png") ? "image/png" : "image/jpeg";
				// Null selection arguments mean every type is returned. Both date columns are in
				// seconds, so a lastModified of 5000 ms becomes 5.
				if (a == null || Arrays.asList(a).contains(mime)) c.addRow(new Object[] {f.getPath(), f.lastModified() / 1000, f.lastModified() / 1000, mime});
			}
			return c;
		}
		/**
		 * The other provider operations store nothing and return null or 0.
		 */
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
			return out;
		}
	}

	/** Each person's row as "name/distance" (distance in m, without its unit). */
	private static List<String> rows(ListView l) {
		List<String> r = new ArrayList<>();
		ListAdapter a = l.getAdapter();
		// A list with no adapter yet gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof FriendAroundInfo) {
				View v = a.getView(i, null, l);
				// The distance keeps only digits and dots, so "72.56 m" becomes "72.56".
				r.add(Im.text(v, R.id.id_item_friend_around_people_name_textview) + "/" + Im.text(v, R.id.id_item_friend_around_people_distance_textview).replaceAll("[^\\d.]", ""));
			}
		return r;
	}
}
