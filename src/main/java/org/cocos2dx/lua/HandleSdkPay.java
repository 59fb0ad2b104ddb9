/*
 * Starts an in-game purchase from a JSON string sent by the game. A Runnable on the activity's UI
 * thread parses arg1, copies role fields into a GameRoleInfo and order fields into an OrderInfo,
 * builds an extras string, and hands both objects to Payment.pay. The handler returns an empty
 * string at once, so the caller learns nothing here about parsing or payment.
 */
package org.cocos2dx.lua;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

class HandleSdkPay implements IHandler {
	protected static final String FUN_EVENT_SDK_PAY = "event_sdk_pay";

	@Override
	public String handle(final AppInterface app, String fun, final String arg1, String arg2)
			throws Exception {
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("--SDK--", "HandleSdkPay");
				// Null or empty input ends the Runnable silently, and no order is started.
				if (TextUtils.isEmpty(arg1)) {
					return;
				}
				try {
					Log.d("", "Quick===============Pay=================");
					// Every key read below must exist, and money and rate must be numeric. One bad
					// key throws JSONException, which skips the rest and only prints a stack
					// trace.
					JSONObject obj = new JSONObject(arg1);
					String cpOrderId = obj.getString("cpOrderId");
					String roleId = obj.getString("roleId");
					String roleName = obj.getString("role_name");
					String callBack = obj.getString("callBackStr");
					String appId = obj.getString("appid");//游戏id
					// Read as an int and widened, so a money value of 30 reaches setAmount as
					// 30.0.
					double money = obj.getInt("money");
					String noticeUrl = obj.getString("noticeUrl");
					String productId = obj.getString("producId");
					String productName = obj.getString("productName");
					int rate = obj.getInt("rate");
					String gameGold = obj.getString("gameGold");
					String roleLevel = obj.getString("roleLevel");
					String serverName = obj.getString("serverName");
					String serverId = obj.getString("serverId");
					String partyName = obj.getString("partyName");
					String vip = obj.getString("vip");
					String balance = obj.getString("balance");
					String roleCreateTime = obj.getString("roleCreateTime");

					Log.d("", "cpOrderId = " + cpOrderId);
					Log.d("", "callBackStr = " + callBack);
					Log.d("", "noticeUrl = " + noticeUrl);
					Log.d("", "productName = " + productName);
					Log.d("", "rate = " + rate);
					Log.d("", "gameGold = " + gameGold);
					Log.d("", "serverId = " + serverId);
					Log.d("", "serverName = " + serverName);
					Log.d("", "role_name = " + roleName);
					Log.d("", "roleId = " + roleId);
					Log.d("", "roleLevel = " + roleLevel);
					Log.d("", "vip = " + vip);
					Log.d("", "balance = " + balance);
					Log.d("", "money = " + money);
					Log.d("", "partyName = " + partyName);

					GameRoleInfo gameRole = new GameRoleInfo();
					gameRole.setServerID(serverId);// 区服Id
					gameRole.setServerName(serverName);
					gameRole.setGameRoleName(roleName);// 角色名称
					gameRole.setGameRoleID(roleId);// 角色Id
					gameRole.setGameUserLevel(roleLevel);// 角色等级
					gameRole.setVipLevel(vip);// vip等级
					gameRole.setGameBalance(balance);// 游戏币余额
					// Party name and id are fixed values; the parsed partyName is only logged.
					gameRole.setPartyName("default");// 帮派（或公会）名称
					gameRole.setRoleCreateTime(roleCreateTime);// 角色创建时间
					gameRole.setPartyId("0");// 游戏内帮派ID

					OrderInfo order = new OrderInfo();
					order.setCpOrderID(cpOrderId);
					order.setGoodsID(productId);
					// gameGold serves as both name and description, and the count is 1, so the
					// amount is the price of the whole order.
					order.setGoodsName(gameGold);
					order.setGoodsDesc(gameGold);
					order.setCount(1);
					order.setAmount(money);
					order.setCallbackUrl(noticeUrl);
					// Example: appid "10", serverId "2", channel type 5 and roleCreateTime "100"
					// give "appid=10,serverid=2,channel_code=5, time=100", with a space before
					// time.
					String extrasParams = String.format(
							"appid=%s,serverid=%s," + "channel_code=%s, time=%s", appId, serverId,
							String.format("%d", Extend.getInstance().getChannelType()), roleCreateTime);
					Log.d("extrasParams", "extrasParams === " + extrasParams);
					order.setExtrasParams(extrasParams);
					Payment.getInstance().pay(app._activity, order, gameRole);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return "";
	}
}
