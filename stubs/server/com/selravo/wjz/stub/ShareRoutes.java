package com.selravo.wjz.stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Inviting friends into a sheet (the QR invite page).
 * GET /sheet/qrcode {uid, user_sheet_id, width}: for a member of a sheet the server keeps, a PNG
 * QR code, width pixels square (300 for no width), that names the sheet and the inviter.
 * POST /sheet/invite {uid, account, user_sheet_id}: a member invites the user of a registered
 * account, who joins the sheet's members.
 */
public class ShareRoutes {

    static void register(StubServer s) {
        s.route("/sheet/qrcode", ShareRoutes::qrCode);
        s.route("/sheet/invite", ShareRoutes::invite);
    }

    private static StubServer.Reply qrCode(StubServer.Request request) throws IOException {
        long id = Long.parseLong(request.get("user_sheet_id"));
        if (!SheetRoutes.members(id).contains(Long.parseLong(request.get("uid")))) {
            return StubServer.Reply.status(404);
        }
        int width = Integer.parseInt(request.get("width"));
        width = width > 0 ? width : 300;
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode("{\"user_sheet_id\":" + id + ",\"inviter\":" + request.get("uid") + "}",
                    BarcodeFormat.QR_CODE, width, width);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage image = new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < width; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new StubServer.Reply(200, "image/png", png.toByteArray());
    }

    private static StubServer.Reply invite(StubServer.Request request) {
        Set<Long> members = SheetRoutes.MEMBERS.get(Long.parseLong(request.get("user_sheet_id")));
        if (members == null || !members.contains(Long.parseLong(request.get("uid")))) {
            return AppRoutes.status("0001", "账本不存在");
        }
        Map<String, Object> user = AccountRoutes.users.get(request.get("account"));
        if (user == null) {
            return AppRoutes.status("0002", "该账号未注册");
        }
        if (!members.add((Long) user.get("uid"))) {
            return AppRoutes.status("0003", "对方已在账本中");
        }
        return AppRoutes.status("0000", "邀请成功");
    }
}
