package com.prirofen.lyf;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.*;
import java.nio.file.Path;
import java.util.function.Supplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	// 服务器开到测试进程结束
	@BeforeClass
	public static void startServer() throws Exception {
		new StubServer(8080, Path.of("stubs/users.tsv"));
	}

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void startShowsLoginScreen() {
		assertEquals("登陆", text(R.id.main_title));
		assertEquals("完成", text(R.id.main_next));
	}

	private String text(int id) {
		TextView view = activity.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
