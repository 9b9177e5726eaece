package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.PhotoWallActivity;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsMine;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UnauthorizedActivityTest {
    private static final String PHONE = "13800000271";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Picks the photo from the album for the given slot, as the photo wall returns it.
     */
    private static void pick(UnauthorizedActivity screen, int slot, File photo) {
        screen.findViewById(slot).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_public_tv_album).performClick();
        Intent wall = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
        shadowOf(screen).receiveResult(wall, Activity.RESULT_OK,
                new Intent().putExtra("photo_result", new String[]{photo.getAbsolutePath()}));
    }

    /**
     * Opens the tab and waits until its new form has loaded the owner's photos: the slot leaves the layout's picture.
     */
    private static void openTab(UnauthorizedActivity screen, int tab) {
        ((ViewGroup) screen.findViewById(R.id.mUnauthorizedIndicator)).getChildAt(tab).performClick();
        GoodsUser.idle();
        GoodsUser.waitUntil(() -> shadowOf(((ImageView) screen.findViewById(R.id.iv_businessCard)).getDrawable())
                .getCreatedFromResId() != R.drawable.default_business_card);
    }

    @Test
    public void G27_authenticateCompany() throws IOException {
        // another owner has already entered this ID number
        GoodsUser.logIn(server, "13800000272");
        Answer.call(a -> MineAPISingleton.getInstance().getUpdateUserInfo("13800000272", "李四", "310101199001011234", a)).ok();
        GoodsUser.logIn(server, PHONE);
        HomeActivity home = GoodsUser.home(4);
        home.findViewById(R.id.llayout_Authenticate).performClick();
        GoodsUser.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        UnauthorizedActivity screen = Robolectric.buildActivity(UnauthorizedActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GoodsUser.idle();
        shadowOf(screen).clearNextStartedActivities();
        File photo = File.createTempFile("card", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", photo);

        // the company tab needs a business card and a store photo; each is uploaded once picked
        pick(screen, R.id.iv_businessCard, photo);
        GoodsUser.waitUntil(() -> "名片照上传成功".equals(ShadowToast.getTextOfLatestToast()));
        pick(screen, R.id.iv_store, photo);
        GoodsUser.waitUntil(() -> "店铺照上传成功".equals(ShadowToast.getTextOfLatestToast()));
        GoodsMine.Owner owner = server.mine.owner(PHONE);
        assertTrue(owner.photos.get("businessCardUrl") > 0);
        assertTrue(owner.photos.get("storeFrontUrl") > 0);

        // on the person tab that ID number is refused with the dialog that says so
        openTab(screen, 1);
        pick(screen, R.id.iv_businessCard, photo);
        GoodsUser.waitUntil(() -> "名片照上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) screen.findViewById(R.id.edt_name)).setText("张三");
        ((TextView) screen.findViewById(R.id.edt_idCard)).setText("310101199001011234");
        screen.findViewById(R.id.btn_save).performClick();
        GoodsUser.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mContent) != null);
        Dialog repeated = ShadowDialog.getLatestDialog();
        assertEquals("该身份证号已被认证，请联系客服", ((TextView) repeated.findViewById(R.id.mContent)).getText().toString());
        repeated.findViewById(R.id.mDefine).performClick();
        openTab(screen, 0);

        // saving applies for the company check; the screen closes with the status "I"
        screen.findViewById(R.id.btn_save).performClick();
        GoodsUser.waitUntil(screen::isFinishing);
        assertTrue(ShadowToast.showedToast("资料上传成功，请耐心等待审核结果"));
        assertEquals("Y", owner.comType);
        assertEquals("I", owner.status);
        assertEquals("I", SPHelperUtils.make(screen).getStringData("status", ""));
        // the reload this brings to Mine updates its header and says nothing unasked
        TextView status = home.findViewById(R.id.mAttestationStatus);
        GoodsUser.waitUntil(() -> "认证中".contentEquals(status.getText()));
        assertFalse(ShadowToast.showedToast("后台审核认证中..."));

        // Mine now reads the check as under way: a tap says so instead of reopening the form
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.llayout_Authenticate).performClick();
        GoodsUser.waitUntil(() -> "认证中".contentEquals(status.getText()) && ShadowToast.showedToast("后台审核认证中..."));
        assertNull(shadowOf(home).getNextStartedActivity());

        // the back office approves it: a tap opens the company's details
        owner.status = "Y";
        home.findViewById(R.id.llayout_Authenticate).performClick();
        GoodsUser.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("已认证", status.getText().toString());
        AuthenticateFinishActivity details = Robolectric.buildActivity(AuthenticateFinishActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView kind = details.findViewById(R.id.tv_account_kind_value);
        GoodsUser.waitUntil(() -> kind.getText().length() > 0);
        assertEquals("企业", kind.getText().toString());
        assertEquals(PHONE, ((TextView) details.findViewById(R.id.tv_account_value)).getText().toString());
        // the photo uploaded comes back from the url the details name
        String card = SPHelperUtils.make(details).getStringData("businessCardUrl", "");
        assertEquals(64, ImageIO.read(new URL(card)).getWidth());
    }
}
