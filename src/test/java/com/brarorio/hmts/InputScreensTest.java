/*
 * Checks the single-field input screens from the outside: each is opened through Robolectric, its
 * first text field is filled, and a button found by its label is clicked. What the game received
 * is read back from the Unity stub's log, where each message appears as SdkMessager.method
 * followed by the content. The static helpers here are also used by the phone-number screen test.
 * The rules exercised cover empty input, special characters, zero in a number screen, stripping of
 * Chinese characters, a preset title and cancel.
 */
package com.brarorio.hmts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 十四个输入界面：输入交给 SdkMessager，以及它们所依的规则。 */
@RunWith(RobolectricTestRunner.class)
public class InputScreensTest {

    /** 界面, SdkMessager 的方法, 输入, 游戏收到的内容 */
    private static final Object[][] SCREENS = {
            {SearchPlayerActivity.class, "SearchPlayer", "12345", "12345@ID200001"},
            {InputGiftCodeActivity.class, "GiftCodeInputEnd", "GIFT2024", "GIFT2024"},
            {CommonInputActivity.class, "CommonInputResult", "你好", "你好"},
            {SetRecommendActivity.class, "SetRecommend", "10086", "10086"},
            {ChangePlayerNameActivity.class, "ChangePlayerNameInputEnd", "张三", "张三"},
            {InputDealPriceActivity.class, "InputDealPriceEnd", "250", "250"},
            {InputDiamondToConversionActivity.class, "InputDiamondNumberEnd", "30", "30"},
            {ChangeFactionNameActivity.class, "ChangeFactionNameInputEnd", "青龙帮", "青龙帮"},
            {InputLoginNameActivity.class, "InputLoginNameInputEnd", "player01", "player01"},
            {InviteCodeActivity.class, "InviteCodeActivityOk", "AB12", "AB12"},
            {GongHuiCreateNameActivity.class, "GongHuiCreateNameActivityok", "白虎堂", "白虎堂"},
            {GongHuiFindIDActivity.class, "GongHuiFindIDActivityok", "77", "77"},
            {ChangePetNameActivity.class, "ChangePetNameInputEnd", "小白", "小白"},
            {PlayerChangeNameActivity.class, "PlayerChangeNameOK", "李四", "李四"},
    };

    @Test
    public void eachScreenHandsTextToTheGame() {
        // Each row has its own method name, so a one-element list proves that row's screen sent
        // exactly its expected text; for example, SearchPlayer turns 12345 into 12345@ID200001.
        for (Object[] row : SCREENS) {
            // The table holds Objects, so the class has to be cast back unchecked.
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) row[0], (String) row[2]);
            click(screen, "确定");
            // The class name is the failure message, so a failing row can be identified.
            assertEquals(row[0].toString(), List.of((String) row[3]), sent((String) row[1]));
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void emptyInputGivesToastAndSendsNothing() {
        // The gift-code screen with empty text shows a toast, sends nothing and stays open.
        Activity screen = open(InputGiftCodeActivity.class, "");
        click(screen, "确定");
        assertEquals("礼品码为空，请重新输入。", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), sent("GiftCodeInputEnd"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void specialCharacterRefusedByNameScreenPassedByCommonInput() {
        // A space counts as a special character on the name screen, while the common-input screen
        // passes & through unchanged, so the character check differs per screen.
        click(open(ChangePlayerNameActivity.class, "张 三"), "确定");
        assertEquals("包含特殊字符，请重新输入。", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), sent("ChangePlayerNameInputEnd"));

        click(open(CommonInputActivity.class, "a&b"), "确定");
        assertEquals(List.of("a&b"), sent("CommonInputResult"));
    }

    @Test
    public void numberScreenRefusesZero() {
        // Zero is refused by this number screen even though it is made only of digits.
        Activity screen = open(SearchPlayerActivity.class, "0");
        click(screen, "确定");
        assertEquals("输入不正确，请重新输入。", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), sent("SearchPlayer"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void inviteAndLoginScreensStripChineseCharacter() {
        // The filter acts both on setText, which drops 中 from AB中, and on append, which leaves ab
        // unchanged; only the filtered text is sent.
        Activity invite = open(InviteCodeActivity.class, "AB中");
        assertEquals("AB", field(invite).getText().toString());
        Activity login = open(InputLoginNameActivity.class, "ab");
        field(login).append("名");
        assertEquals("ab", field(login).getText().toString());
        click(login, "确定");
        assertEquals(List.of("ab"), sent("InputLoginNameInputEnd"));
    }

    @Test
    public void commonInputShowsTitleSetBeforeItOpens() {
        // title is static and is read when the screen is built, so it is set before open and put
        // back in finally so later tests see the default prompt.
        CommonInputActivity.title = "输入暗号：";
        try {
            Activity screen = open(CommonInputActivity.class, "");
            assertTrue(views(screen, TextView.class).stream()
                    .anyMatch(v -> "输入暗号：".contentEquals(v.getText())));
        } finally {
            CommonInputActivity.title = "请输入：";
        }
    }

    @Test
    public void promptIsShownWhole() {
        // The conversion prompt must appear as one TextView holding the whole sentence.
        Activity screen = open(InputDiamondToConversionActivity.class, "");
        assertTrue(views(screen, TextView.class).stream()
                .anyMatch(v -> "请输入要兑换的金叶子数量：".contentEquals(v.getText())));
    }

    @Test
    public void cancelGivesCanceledAndSendsNothing() {
        Activity screen = open(ChangePetNameActivity.class, "小白");
        // Cancel finishes with RESULT_CANCELED and sends nothing, even with text in the field.
        click(screen, "取消");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(List.of(), sent("ChangePetNameInputEnd"));
    }

    // ---- 辅助 ----

    static Activity open(Class<? extends Activity> type, String text) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        // Text is set only after setup has built the views, so the screen's input filters apply to
        // it.
        field(screen).setText(text);
        return screen;
    }

    static EditText field(Activity screen) {
        // Takes the first EditText in depth-first order from the content root; the tests treat it
        // as the screen's input.
        return views(screen, EditText.class).get(0);
    }

    static void click(Activity screen, String label) {
        // The first button whose text exactly equals the label wins; contentEquals compares
        // against the CharSequence the button returns.
        for (Button b : views(screen, Button.class)) {
            if (label.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        // A missing label fails the test instead of silently doing nothing.
        throw new AssertionError("no button " + label);
    }

    static <T extends View> List<T> views(Activity screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The search starts at android.R.id.content, the parent of the screen's own layout, so
        // window decor is left out.
        collect(screen.findViewById(android.R.id.content), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Pre-order: a matching parent is added before its children, and a ViewGroup that matches
        // is still searched.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** Unity 替身记下的、发给 SdkMessager.method 的内容 */
    static List<String> sent(String method) {
        // Relies on the stub logging each message as object.method: content. Messages come back in
        // log order and gather over a test, so two sends to one method both appear.
        String prefix = "SdkMessager." + method + ": ";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }
}
