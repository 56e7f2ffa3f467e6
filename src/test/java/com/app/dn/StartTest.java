package com.app.dn;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgWelcome;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunShowsGuide() {
		NoTitleAct launcher = start(new Intent(RuntimeEnvironment.getApplication(), NoTitleAct.class));
		NoTitleAct guide = follow(launcher);
		assertNotNull(fragment(guide, FrgWelcome.class));
	}

}
