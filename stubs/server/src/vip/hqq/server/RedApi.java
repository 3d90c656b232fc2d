package vip.hqq.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The red area's API methods (one line each: method(params) -> data). Invitations and the share
 * texts are in data/red.json.
 * invite.info() -> {inviteTotalAmount, inviteBgimg, title, subtitle, href, sharethumbnail}: the sum of the rewards
 *     of the store's invitations and its invitation link (401 without a store).
 * invite.qrcode() -> {shareUrl}: the URL of a QR picture of the store's invitation link, which this server
 *     then serves (401 without a store).
 */
public class RedApi {

    public void register(ApiServer s) {
        s.on("invite.info", ctx -> {
            State.Store store = ctx.store();
            JSONObject red = ctx.state.data("red");
            BigDecimal total = BigDecimal.ZERO;
            JSONArray invitations = red.getJSONArray("invitations");
            for (int i = 0; invitations != null && i < invitations.size(); i++) {
                JSONObject invitation = invitations.getJSONObject(i);
                if (store.id.equals(invitation.getString("inviter"))) {
                    total = total.add(new BigDecimal(invitation.getString("reward")));
                }
            }
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("inviteTotalAmount", total.setScale(2).toPlainString());
            rsp.put("inviteBgimg", red.getString("invite_bg"));
            rsp.put("title", red.getString("invite_title"));
            rsp.put("subtitle", red.getString("invite_subtitle"));
            rsp.put("href", red.getString("invite_link") + store.id);
            rsp.put("sharethumbnail", red.getString("invite_thumbnail"));
            return rsp;
        });
        s.on("invite.qrcode", ctx -> {
            State.Store store = ctx.store();
            String path = "/invite/qr/" + store.id + ".png";
            s.putFile(path, qrPng(ctx.state.data("red").getString("invite_link") + store.id));
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("shareUrl", "http://img.example" + path);
            return rsp;
        });
    }

    private static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
