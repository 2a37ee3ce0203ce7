/*
 * Checks the panel that appears when a locked item is picked in the editor: closing it, unlocking
 * one item with a rewarded ad, buying the item's category pack, and unlocking all packs. Host
 * calls are recorded in desktop.calls and can be given handlers through desktop.answers; a handler
 * calls back into the ad or purchase interface that arrives as the first argument. Whether the
 * panel is up is read from the isUnlockPanelShowed flag. Button actions only run once the press
 * animation ends, so tapPanel waits for the expected host call or for the panel to close before
 * the test goes on.
 */
package com.jalbeza.app.nail_salon.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.actors.UI.UIUnlockPanelButton;
import com.jalbeza.app.nail_salon.interfaces.AdRewardsInterface;
import com.jalbeza.app.nail_salon.interfaces.AdsInterface;

import org.junit.Test;

import java.lang.reflect.Field;

public class UnlockPanelTest extends EditorTestBase
{
	// children of the panel: dim, box, close, ad, all, the item's category
	private static final int CLOSE = 2, AD = 3, ALL = 4, CATEGORY = 5;

	private boolean panelShown() throws ReflectiveOperationException
	{
		return flag("isUnlockPanelShowed");
	}

	/** Taps a panel button; its action runs once the press animation has ended. */
	private void tapPanel(int button, String call, boolean hides)
	{
		// call is a prefix of the host call to wait for, or null to skip that wait; hides waits
		// until the flag turns false, so later steps never run while the animation is still
		// pending.
		desktop.tap(child("groupMenuUnlockPanel", button));
		if (call != null)
			desktop.waitFor(() -> called(call));
		if (hides)
			desktop.waitFor(() -> !panelShown());
	}

	private String texture()
	{
		return screen().getNailEditNailData().getStringTexture();
	}

	private boolean called(String call)
	{
		// A prefix match is used because recorded calls carry their arguments after the name, as
		// the "unlockPacket ... buy_stickers" check shows.
		return desktop.calls.stream().anyMatch(c -> c.startsWith(call));
	}

	@Test
	public void closeFailedAdAndWatchedAdThatListsThePatternAndAppliesIt() throws Exception
	{
		start(true);
		// Set on the game thread; the category button's private price field is then read by
		// reflection to show it draws the stored price.
		desktop.run(() -> ConstGdx.prefs.putString("buy_textures_price", "$1.99"));
		openNail(2);
		tap("groupMenuNail", 3);
		tap("groupMenuNailTextures", 3);
		assertTrue(panelShown());
		Field price = UIUnlockPanelButton.class.getDeclaredField("stringToDrawPrice");
		price.setAccessible(true);
		assertEquals("$1.99", price.get(child("groupMenuUnlockPanel", CATEGORY)));
		tapPanel(CLOSE, null, true);
		assertNull(texture());

		// The handler reports a failed ad, so nothing may unlock: the texture stays null and the
		// unlocked list stays empty.
		desktop.answers.put("unlockByAdReward", args -> {
			((AdRewardsInterface) args[0]).startActionFailed();
			return null;
		});
		tap("groupMenuNailTextures", 3);
		tapPanel(AD, "unlockByAdReward", true);
		assertNull(texture());
		assertEquals("", ConstGdx.prefs.getString("prefs_unlocked_textures_list"));

		// the desktop host counts the ad as watched
		desktop.answers.clear();
		// Clearing the calls as well makes the next wait see only the new unlockByAdReward call,
		// not the one from the failed attempt.
		desktop.calls.clear();
		tap("groupMenuNailTextures", 3);
		tapPanel(AD, "unlockByAdReward", true);
		// The unlocked list is a string of texture paths, each followed by a semicolon.
		assertEquals("nail_textures/pattern_04.png;", ConstGdx.prefs.getString("prefs_unlocked_textures_list"));
		assertEquals("nail_textures/pattern_04.png", texture());

		// a listed item is free from then on
		tap("groupMenuNailTextures", 0);
		tap("groupMenuNailTextures", 3);
		assertFalse(panelShown());
		assertEquals("nail_textures/pattern_04.png", texture());
	}

	@Test
	public void buyingThePackSetsItsFlagOnlyWhenBoughtAndFreesOnlyItsCategory() throws Exception
	{
		start(true);
		openNail(2);
		tap("groupMenuNail", 4);
		tap("groupMenuNailStickers", 2);
		assertTrue(panelShown());
		// the desktop host makes no purchase
		tapPanel(CATEGORY, "unlockPacket", false);
		assertTrue(desktop.calls.stream().anyMatch(c -> c.startsWith("unlockPacket ") && c.endsWith(" buy_stickers")));
		assertFalse(ConstGdx.prefs.getBoolean("buy_stickers_have"));
		assertTrue(panelShown());
		assertNull(screen().getCurrentAddonEdit());

		// Calling startAction on the passed interface reports a completed purchase, after which
		// the pack flag is set and the sticker applied.
		desktop.answers.put("unlockPacket", args -> {
			((AdsInterface) args[0]).startAction();
			return null;
		});
		tapPanel(CATEGORY, null, true);
		assertTrue(ConstGdx.prefs.getBoolean("buy_stickers_have"));
		assertEquals("nail_addons/sticker_03.png", screen().getCurrentAddonEdit().getTexturePath());

		// Leaving addon editing and tapping that stage point reaches the jewels group, whose item
		// 2 still shows the panel, so the sticker pack freed stickers only.
		tap("groupMenuAddonEdit", 0);
		tapAt("stageUI", 712, 60);
		tap("groupMenuNailJewels", 2);
		assertTrue(panelShown());
	}

	@Test
	public void unlockingAllAppliesTheItemAndFreesEverything() throws Exception
	{
		start(true);
		// The handler writes the pack flag, makes isPremium answer true from then on, and only
		// then reports success.
		desktop.answers.put("unlockAllPackets", args -> {
			// what the store's answer writes on the host
			ConstGdx.prefs.putBoolean("buy_no_ads_packets_have", true);
			desktop.answers.put("isPremium", none -> true);
			((AdsInterface) args[0]).startAction();
			return null;
		});
		openNail(2);
		tapAt("stageUI", 712, 60);
		tap("groupMenuNailJewels", 2);
		tapPanel(ALL, "unlockAllPackets", true);
		assertEquals("jewels_animated/jewel_03.pack", screen().getCurrentAddonEdit().getTexturePath());
		Group mainBar = desktop.field("groupMenuMain");
		assertEquals(13, mainBar.getChildren().size);

		tap("groupMenuAddonEdit", 0);
		tap("groupMenuNail", 4);
		// With every pack unlocked, stickers are free too: no panel appears and the sticker is
		// applied at once.
		tap("groupMenuNailStickers", 2);
		assertFalse(panelShown());
		assertEquals("nail_addons/sticker_03.png", screen().getCurrentAddonEdit().getTexturePath());
	}
}
