/*
 * Builds sample data for exercising the app's screens and parsers, and prints byte arrays in
 * readable form. Most builders return a new ArrayList of model objects with only a few fields
 * filled in, and every other field keeps its default. testStr holds one full history-data reply as
 * JSON text, and testHistoryData hands any such string to Response.parseDeviceHistoryData. All
 * members are static and share no state, and each call creates new objects. getTestDataItemList
 * reads the clock and a Random, so its output changes from run to run, while the other builders
 * return the same values on every call.
 */
package com.dorridex.yhl.test;

import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.bean.DeviceSocketBean;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.model.YHLDeviceHistoryDataItem;
import com.dorridex.yhl.model.YHLFishKind;
import com.dorridex.yhl.model.YHLKnowledge;
import com.dorridex.yhl.model.YHLQuestion;
import com.dorridex.yhl.model.YHLSharedUser;
import com.dorridex.yhl.model.YHLUseMedicine;
import com.dorridex.yhl.net.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * All members are static and no field is written after it is set, so calls can happen in any order
 * and none depends on another having run first.
 */
public class TestUtils {
	/**
	 * 输出byte[]为十六进制字符，逗号分割
	 * @param bytes
	 */
	public static void printByteArrayInHex(byte[] bytes) {
		// A null array prints nothing, not even a line break. An empty array passes this check,
		// skips the loop, and prints only the two line breaks.
		if (bytes != null) {
			// This leading println makes the hex start on a fresh line, even if earlier output
			// left the console partway through a line.
			System.out.println();
			// Bytes are printed in array order, so the output reads the same way the bytes are
			// stored.
			for (int i = 0; i < bytes.length; i++) {
				// A byte is widened to int with sign extension, so without the mask a byte of -1
				// becomes 0xFFFFFFFF and prints as "ffffffff". Masking with 0xFF keeps only the
				// low 8 bits, giving 255 and "ff". The result is always one or two lower-case hex
				// digits.
				String string = Integer.toHexString(bytes[i] & 0xFF);
				// toHexString drops leading zeros, so values 0 to 15 come back as one digit.
				// Padding keeps every byte two characters wide: 5 gives "5" and then "05", and 0
				// gives "0" and then "00".
				if (string.length() == 1) {
					string = "0" + string;
				}
				// Upper-casing happens only at print time, so 0xab prints as "AB". print is used
				// instead of println so that the whole array stays on one line.
				System.out.print(string.toUpperCase());
				// The comma goes between bytes but not after the last one. For example, {0x0A, -1}
				// prints "0A,FF", and a one-byte array prints no comma at all.
				if (i != bytes.length - 1) {
					System.out.print(',');
				}
			}
			// The closing line break ends the hex line, so the next output starts on a new line.
			System.out.println();
		}
	}
	
	/**
	 * 获取测试的设备列表
	 * @return
	 */
	public static ArrayList<YHLDevice> getTestDeviceList() {
		// A new list is made on each call, so a caller can add, remove or edit entries without
		// changing what later calls return.
		ArrayList<YHLDevice> list = new ArrayList<>();
		{
			// Each entry is built inside its own brace block. The variable name device is scoped
			// to that block and can be declared again for the next entry without a clash.
			YHLDevice device = new YHLDevice();
			device.name = "测试设备名称1";
			device.temp = 28.44;
			device.rongyang = 1.07;
			// time is stored as text in yyyy-MM-dd HH:mm:ss form, not as a date object, and both
			// devices carry the same text.
			device.time = "2017-11-30 11:12:00";
			// no is a fourteen-character string. The devno in testStr and the no in
			// getDeviceExceptionTestBean are also fourteen characters long.
			device.no = "12345678901023";
			// Only isOpenZengYangJi1 is set on this first device. Every other flag keeps its field
			// default.
			device.isOpenZengYangJi1 = true;
			// Devices are added in build order, so index 0 holds the first device and index 1 the
			// second.
			list.add(device);
		}
		{
			YHLDevice device = new YHLDevice();
			// The second device copies temp, rongyang and time from the first. It differs only in
			// name, no and the extra flag set below.
			device.name = "测试设备名称2";
			device.temp = 28.44;
			device.rongyang = 1.07;
			device.time = "2017-11-30 11:12:00";
			device.no = "22222222222222";
			device.isOpenZengYangJi1 = true;
			// Setting both flags here, against one flag on the first device, gives the list one
			// entry with a single flag set and one with two.
			device.isOpenZengYangJi2 = true;
			list.add(device);
		}
		// The list always holds exactly two devices, in the order they were added.
		return list;
	}
	/**
	 * Returns a new two-entry list in which only name is set. The numeric suffix in each name
	 * matches the entry's index in the list.
	 */
	public static ArrayList<YHLFishKind> getFishKindList() {
		ArrayList<YHLFishKind> list = new ArrayList<>();
		{
			// Like the other builders, this creates a new model object for each entry, so no
			// object is shared between list positions or between calls.
			YHLFishKind fishKind = new YHLFishKind();
			fishKind.name = "鱼类名称0";
			list.add(fishKind);
		}
		{
			YHLFishKind fishKind = new YHLFishKind();
			fishKind.name = "鱼类名称1";
			list.add(fishKind);
		}
		// Index 0 holds the name ending in 0 and index 1 the name ending in 1, because entries are
		// added in that order.
		return list;
	}
	/**
	 * Returns a new two-entry list in which only title and time are set. Other fields keep their
	 * defaults.
	 */
	public static ArrayList<YHLQuestion> getQuestionList() {
		ArrayList<YHLQuestion> list = new ArrayList<>();
		{
			YHLQuestion question = new YHLQuestion();
			question.title = "鱼病诊断标题0";
			// time is text in yyyy-MM-dd HH:mm:ss form. The two entries share a date and differ
			// only in the time of day.
			question.time = "2017-12-05 10:11:00";
			list.add(question);
		}
		{
			YHLQuestion question = new YHLQuestion();
			question.title = "鱼病诊断标题1";
			// This entry's time of day is later than the first entry's, so the list is in
			// ascending time order by index.
			question.time = "2017-12-05 13:14:00";
			list.add(question);
		}
		// The list always holds two questions, in the order they were added.
		return list;
	}
	/**
	 * Returns a new two-entry list in which only title is set. The numeric suffix in each title
	 * matches the entry's index.
	 */
	public static ArrayList<YHLKnowledge> getKnowledgeList() {
		ArrayList<YHLKnowledge> list = new ArrayList<>();
		{
			// Each entry is a new object, so changing one title in a returned list does not affect
			// the other entry or any other call's list.
			YHLKnowledge knowledge = new YHLKnowledge();
			knowledge.title = "标题0";
			list.add(knowledge);
		}
		{
			YHLKnowledge knowledge = new YHLKnowledge();
			knowledge.title = "标题1";
			list.add(knowledge);
		}
		// The list always holds two entries, in build order.
		return list;
	}
	/**
	 * Returns a new list with exactly one entry, so a caller gets the single-item case rather than
	 * an empty or multi-item list.
	 */
	public static ArrayList<YHLUseMedicine> getUseMedicineList() {
		ArrayList<YHLUseMedicine> list = new ArrayList<>();
		{
			// externalUse, oral and time are set on this one entry. Every other field keeps its
			// default.
			YHLUseMedicine medicine = new YHLUseMedicine();
			medicine.externalUse = "外用药名称0";
			medicine.oral = "内服药名称0";
			// time uses the same yyyy-MM-dd HH:mm:ss text form as the device and question
			// builders.
			medicine.time = "2017-12-05 12:06:01";
			list.add(medicine);
		}
		return list;
	}
	
	
	/**
	 * 测试历史数据返回
	 * @param jsonString
	 */
	public static void testHistoryData(String jsonString) {
		// Passes the string straight to the history-data parser and discards the result.
		Response.parseDeviceHistoryData(jsonString);
	}
	
	/**
	 * A whole reply is held as one JSON string. The top level has acode, amsg, atag, asession and
	 * success, and abody holds devno plus a datas array. Each datas entry gives devtime as
	 * fourteen-digit yyyyMMddHHmmss text, which is the pattern getTestDataItemList formats with,
	 * along with numeric oxygen and temp. Entries run in time order, about a minute apart. Numbers
	 * appear both with decimals and as whole values such as 31 and 1, one entry has oxygen but no
	 * temp key, and one entry's temp sits far below its neighbours.
	 */
	public static final String testStr = "{\"acode\":\"0000\",\"amsg\":\"OK\",\"atag\":0,"
			+ "\"asession\":\"60E226AB-3153-4F22-9C7E-99464E6F8952\",\"abody\":{\"devno\":\"F407017A684C02\","
			+ "\"datas\":[{\"devtime\":\"20190821000003\",\"oxygen\":0.81,\"temp\":31.31},"
			+ "{\"devtime\":\"20190821000106\",\"oxygen\":0.74,\"temp\":31.31},"
			+ "{\"devtime\":\"20190821000210\",\"oxygen\":0.66,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821000318\",\"oxygen\":0.77,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821000427\",\"oxygen\":0.72,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821000501\",\"oxygen\":0.76,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821000606\",\"oxygen\":0.68,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821000713\",\"oxygen\":0.66,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821000820\",\"oxygen\":0.69,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821000925\",\"oxygen\":0.71,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001029\",\"oxygen\":0.64,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001104\",\"oxygen\":0.68,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001208\",\"oxygen\":0.67,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001316\",\"oxygen\":1.73,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001422\",\"oxygen\":2.1,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001515\",\"oxygen\":0.84,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001619\",\"oxygen\":0.94,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001723\",\"oxygen\":0.89,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001827\",\"oxygen\":1.35,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821001902\",\"oxygen\":1.16,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821002005\",\"oxygen\":0.91,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821002110\",\"oxygen\":0.88,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821002214\",\"oxygen\":0.63,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821002319\",\"oxygen\":0.69,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821002423\",\"oxygen\":0.56,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821002528\",\"oxygen\":0.47,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821002632\",\"oxygen\":0.48,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821002703\",\"oxygen\":0.41,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821002808\",\"oxygen\":0.48,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821002912\",\"oxygen\":0.43,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821003016\",\"oxygen\":0.47,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821003120\",\"oxygen\":0.44,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821003225\",\"oxygen\":0.44,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821003329\",\"oxygen\":0.46,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821003404\",\"oxygen\":0.47,\"temp\":31.25},"
			+ "{\"devtime\":\"20190821003507\",\"oxygen\":0.44,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821003612\",\"oxygen\":0.39,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821003716\",\"oxygen\":0.47,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821003821\",\"oxygen\":0.45,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821003925\",\"oxygen\":0.55,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821004030\",\"oxygen\":0.44,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821004101\",\"oxygen\":0.49,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821004205\",\"oxygen\":0.62,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821004310\",\"oxygen\":0.56,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821004415\",\"oxygen\":0.48,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821004519\",\"oxygen\":0.48,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821004622\",\"oxygen\":0.52,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821004727\",\"oxygen\":0.54,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821004801\",\"oxygen\":0.55,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821004905\",\"oxygen\":0.53,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821005009\",\"oxygen\":0.58},"
			+ "{\"devtime\":\"20190821005114\",\"oxygen\":0.61,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821005218\",\"oxygen\":0.57,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821005323\",\"oxygen\":0.48,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821005427\",\"oxygen\":0.56,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821005532\",\"oxygen\":0.57,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821005603\",\"oxygen\":0.52,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821005708\",\"oxygen\":0.54,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821005814\",\"oxygen\":0.56,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821005919\",\"oxygen\":0.48,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821010026\",\"oxygen\":0.44,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821010131\",\"oxygen\":0.4,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821010204\",\"oxygen\":0.37,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821010310\",\"oxygen\":0.35,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821010417\",\"oxygen\":0.4,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821010522\",\"oxygen\":0.33,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821010628\",\"oxygen\":0.35,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821010734\",\"oxygen\":0.34,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821010807\",\"oxygen\":0.32,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821010911\",\"oxygen\":0.32,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011019\",\"oxygen\":0.36,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011123\",\"oxygen\":0.27,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011231\",\"oxygen\":0.29,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011302\",\"oxygen\":0.31,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011409\",\"oxygen\":0.27,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011513\",\"oxygen\":0.27,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011621\",\"oxygen\":0.29,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011726\",\"oxygen\":0.33,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011800\",\"oxygen\":0.37,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821011904\",\"oxygen\":0.36,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821012012\",\"oxygen\":0.34,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821012116\",\"oxygen\":0.34,\"temp\":31.19},"
			+ "{\"devtime\":\"20190821012224\",\"oxygen\":0.27,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821012328\",\"oxygen\":0.34,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821012401\",\"oxygen\":0.28,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821012506\",\"oxygen\":0.31,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821012613\",\"oxygen\":0.22,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821012718\",\"oxygen\":0.27,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821012825\",\"oxygen\":0.24,\"temp\":31.13},"
			+ "{\"devtime\":\"20190821012900\",\"oxygen\":0.24,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821013004\",\"oxygen\":0.28,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821013109\",\"oxygen\":0.36,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821013216\",\"oxygen\":0.35,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821013321\",\"oxygen\":0.3,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821013428\",\"oxygen\":0.31,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821013501\",\"oxygen\":0.27,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821013606\",\"oxygen\":0.25,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821013710\",\"oxygen\":0.25,\"temp\":31},"
			+ "{\"devtime\":\"20190821013818\",\"oxygen\":0.28,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821013920\",\"oxygen\":0.27,\"temp\":31},"
			+ "{\"devtime\":\"20190821014030\",\"oxygen\":0.29,\"temp\":31},"
			+ "{\"devtime\":\"20190821014104\",\"oxygen\":0.21,\"temp\":31},"
			+ "{\"devtime\":\"20190821014209\",\"oxygen\":0.21,\"temp\":31},"
			+ "{\"devtime\":\"20190821014315\",\"oxygen\":0.25,\"temp\":31},"
			+ "{\"devtime\":\"20190821014421\",\"oxygen\":0.26,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821014527\",\"oxygen\":0.27,\"temp\":31},"
			+ "{\"devtime\":\"20190821014633\",\"oxygen\":0.31,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821014703\",\"oxygen\":0.3,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821014810\",\"oxygen\":0.31,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821014918\",\"oxygen\":0.35,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015022\",\"oxygen\":0.24,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015130\",\"oxygen\":0.31,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015201\",\"oxygen\":0.24,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015306\",\"oxygen\":0.32,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015413\",\"oxygen\":0.31,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015520\",\"oxygen\":0.3,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015625\",\"oxygen\":0.35,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015732\",\"oxygen\":0.35,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015803\",\"oxygen\":0.37,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821015907\",\"oxygen\":0.35,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821020015\",\"oxygen\":0.39,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821020123\",\"oxygen\":0.37,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821020227\",\"oxygen\":0.38,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821020300\",\"oxygen\":0.46,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821020406\",\"oxygen\":0.52,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821020510\",\"oxygen\":0.6,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821020617\",\"oxygen\":0.7,\"temp\":31.06},"
			+ "{\"devtime\":\"20190821020724\",\"oxygen\":0.58,\"temp\":31},"
			+ "{\"devtime\":\"20190821020829\",\"oxygen\":0.6,\"temp\":31},"
			+ "{\"devtime\":\"20190821020903\",\"oxygen\":0.69,\"temp\":31},"
			+ "{\"devtime\":\"20190821021008\",\"oxygen\":0.52,\"temp\":31},"
			+ "{\"devtime\":\"20190821021112\",\"oxygen\":0.6,\"temp\":31},"
			+ "{\"devtime\":\"20190821021220\",\"oxygen\":0.66,\"temp\":31},"
			+ "{\"devtime\":\"20190821021327\",\"oxygen\":0.53,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821021432\",\"oxygen\":0.4,\"temp\":31},"
			+ "{\"devtime\":\"20190821021505\",\"oxygen\":0.39,\"temp\":31},"
			+ "{\"devtime\":\"20190821021609\",\"oxygen\":0.42,\"temp\":31},"
			+ "{\"devtime\":\"20190821021715\",\"oxygen\":0.4,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821021821\",\"oxygen\":0.47,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821021929\",\"oxygen\":0.37,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821022000\",\"oxygen\":0.37,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821022108\",\"oxygen\":0.29,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821022217\",\"oxygen\":0.32,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821022325\",\"oxygen\":0.34,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821022429\",\"oxygen\":0.29,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821022503\",\"oxygen\":0.29,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821022608\",\"oxygen\":0.34,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821022714\",\"oxygen\":0.33,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821022820\",\"oxygen\":0.29,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821022926\",\"oxygen\":0.29,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821023032\",\"oxygen\":0.27,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821023105\",\"oxygen\":0.23,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821023210\",\"oxygen\":0.31,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821023317\",\"oxygen\":0.24,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821023422\",\"oxygen\":0.3,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821023529\",\"oxygen\":0.24,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821023600\",\"oxygen\":0.29,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821023708\",\"oxygen\":0.27,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821023812\",\"oxygen\":0.19,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821023919\",\"oxygen\":0.19,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024024\",\"oxygen\":0.19,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024131\",\"oxygen\":0.2,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024202\",\"oxygen\":0.16,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024310\",\"oxygen\":0.16,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024434\",\"oxygen\":0.16,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024507\",\"oxygen\":0.19,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024612\",\"oxygen\":0.2,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024717\",\"oxygen\":0.13,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024821\",\"oxygen\":0.16,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821024926\",\"oxygen\":0.2,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025029\",\"oxygen\":0.23,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025100\",\"oxygen\":0.26,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025205\",\"oxygen\":0.24,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025309\",\"oxygen\":0.25,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025414\",\"oxygen\":0.28,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025518\",\"oxygen\":0.23,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025623\",\"oxygen\":0.24,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025727\",\"oxygen\":0.2,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025801\",\"oxygen\":0.15,\"temp\":30.94},"
			+ "{\"devtime\":\"20190821025905\",\"oxygen\":0.19,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030010\",\"oxygen\":0.16,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030114\",\"oxygen\":0.12,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030219\",\"oxygen\":0.14,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030323\",\"oxygen\":0.17,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030427\",\"oxygen\":0.19,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030531\",\"oxygen\":0.13,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030603\",\"oxygen\":0.17,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030707\",\"oxygen\":0.14,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030812\",\"oxygen\":0.13,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821030916\",\"oxygen\":0.13,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821031008\",\"oxygen\":0.14,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821031112\",\"oxygen\":0.12,\"temp\":30.88},"
			+ "{\"devtime\":\"20190821031217\",\"oxygen\":0.13,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821031321\",\"oxygen\":0.12,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821031425\",\"oxygen\":0.15,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821031530\",\"oxygen\":0.13,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821031604\",\"oxygen\":0.14,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821031707\",\"oxygen\":0.09,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821031812\",\"oxygen\":0.08,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821031916\",\"oxygen\":0.03,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821032021\",\"oxygen\":0.09,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821032125\",\"oxygen\":0.06,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821032230\",\"oxygen\":0.11,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821032303\",\"oxygen\":0.05,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821032408\",\"oxygen\":0.05,\"temp\":30.81},"
			+ "{\"devtime\":\"20190821032512\",\"oxygen\":0.05,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821032617\",\"oxygen\":0.05,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821032721\",\"oxygen\":0.04,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821032826\",\"oxygen\":0.02,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821032930\",\"oxygen\":0.08,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821033001\",\"oxygen\":0.05,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821033105\",\"oxygen\":0.1,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821033209\",\"oxygen\":0.04,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821033314\",\"oxygen\":0.1,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821033419\",\"oxygen\":0.11,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821033523\",\"oxygen\":0.1,\"temp\":30.75},"
			+ "{\"devtime\":\"20190821033643\",\"oxygen\":0.07,\"temp\":30.69},"
			+ "{\"devtime\":\"20190821033716\",\"oxygen\":0.07,\"temp\":30.69},"
			+ "{\"devtime\":\"20190821033820\",\"oxygen\":0.12,\"temp\":30.69},"
			+ "{\"devtime\":\"20190821033925\",\"oxygen\":0.06,\"temp\":30.69},"
			+ "{\"devtime\":\"20190821034030\",\"oxygen\":0.06,\"temp\":30.69},"
			+ "{\"devtime\":\"20190821034100\",\"oxygen\":0.11,\"temp\":30.69},"
			+ "{\"devtime\":\"20190821034204\",\"oxygen\":0.1,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821034328\",\"oxygen\":0.13,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821034432\",\"oxygen\":0.1,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821034504\",\"oxygen\":0.11,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821034607\",\"oxygen\":0.1,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821034711\",\"oxygen\":0.09,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821034835\",\"oxygen\":0.14,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821034908\",\"oxygen\":0.13,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821035013\",\"oxygen\":0.08,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821035117\",\"oxygen\":0.14,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821035222\",\"oxygen\":0.2,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821035326\",\"oxygen\":0.17,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821035430\",\"oxygen\":0.14,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821035501\",\"oxygen\":0.19,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821035609\",\"oxygen\":0.16,\"temp\":30.63},"
			+ "{\"devtime\":\"20190821035713\",\"oxygen\":0.11,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821035818\",\"oxygen\":0.14,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821035921\",\"oxygen\":0.12,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040026\",\"oxygen\":0.26,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040130\",\"oxygen\":0.79,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040201\",\"oxygen\":0.67,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040306\",\"oxygen\":0.75,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040410\",\"oxygen\":0.91,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040515\",\"oxygen\":0.94,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040619\",\"oxygen\":0.99,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040724\",\"oxygen\":0.97,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040828\",\"oxygen\":0.94,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821040902\",\"oxygen\":0.95,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821041006\",\"oxygen\":0.93,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821041111\",\"oxygen\":0.95,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821041215\",\"oxygen\":0.9,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821041320\",\"oxygen\":0.87,\"temp\":30.56},"
			+ "{\"devtime\":\"20190821041423\",\"oxygen\":0.85,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821041547\",\"oxygen\":0.86,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821041620\",\"oxygen\":0.83,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821041706\",\"oxygen\":0.87,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821041816\",\"oxygen\":1.08,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821041957\",\"oxygen\":0.99,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821042109\",\"oxygen\":0.97,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821042201\",\"oxygen\":0.95,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821042334\",\"oxygen\":0.93,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821042408\",\"oxygen\":0.9,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821042538\",\"oxygen\":0.97,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821042611\",\"oxygen\":0.94,\"temp\":30.5},"
			+ "{\"devtime\":\"20190821042716\",\"oxygen\":0.97,\"temp\":30.44},"
			+ "{\"devtime\":\"20190821042852\",\"oxygen\":0.91,\"temp\":30.44},"
			+ "{\"devtime\":\"20190821042925\",\"oxygen\":0.94,\"temp\":30.44},"
			+ "{\"devtime\":\"20190821043029\",\"oxygen\":0.89,\"temp\":30.44},"
			+ "{\"devtime\":\"20190821043122\",\"oxygen\":0.91,\"temp\":30.44},"
			+ "{\"devtime\":\"20190821043221\",\"oxygen\":0.84,\"temp\":30.44},"
			+ "{\"devtime\":\"20190821043331\",\"oxygen\":0.79,\"temp\":30.44},"
			+ "{\"devtime\":\"20190821043416\",\"oxygen\":0.48,\"temp\":30.44},"
			+ "{\"devtime\":\"20190821043527\",\"oxygen\":0.48,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821043651\",\"oxygen\":0.42,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821043724\",\"oxygen\":0.44,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821043828\",\"oxygen\":0.45,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821043901\",\"oxygen\":0.48,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821044006\",\"oxygen\":0.45,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821044105\",\"oxygen\":0.48,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821044209\",\"oxygen\":0.74,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821044314\",\"oxygen\":0.78,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821044404\",\"oxygen\":0.86,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821044509\",\"oxygen\":0.92,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821044612\",\"oxygen\":0.97,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821044713\",\"oxygen\":0.94,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821044817\",\"oxygen\":1.02,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821044957\",\"oxygen\":0.91,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045030\",\"oxygen\":0.85,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045102\",\"oxygen\":0.8,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045239\",\"oxygen\":0.8,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045312\",\"oxygen\":0.83,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045417\",\"oxygen\":0.73,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045522\",\"oxygen\":0.31,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045626\",\"oxygen\":0.22,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045731\",\"oxygen\":0.24,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045801\",\"oxygen\":0.21,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821045901\",\"oxygen\":0.27,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050006\",\"oxygen\":0.28,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050109\",\"oxygen\":0.18,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050214\",\"oxygen\":0.09,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050337\",\"oxygen\":0.13,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050410\",\"oxygen\":0.1,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050515\",\"oxygen\":0.19,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050619\",\"oxygen\":0.53,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050724\",\"oxygen\":0.51,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050828\",\"oxygen\":0.71,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821050916\",\"oxygen\":0.64,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821051021\",\"oxygen\":0.61,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821051124\",\"oxygen\":0.51,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821051229\",\"oxygen\":0.61,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821051303\",\"oxygen\":0.75,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821051408\",\"oxygen\":0.74,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821051511\",\"oxygen\":0.81,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821051616\",\"oxygen\":0.87,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821051720\",\"oxygen\":0.74,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821051825\",\"oxygen\":0.59,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821051929\",\"oxygen\":0.6,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821052003\",\"oxygen\":0.7,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821052107\",\"oxygen\":0.58,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821052212\",\"oxygen\":0.63,\"temp\":30.38},"
			+ "{\"devtime\":\"20190821052316\",\"oxygen\":0.59,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821052421\",\"oxygen\":0.51,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821052525\",\"oxygen\":0.5,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821052630\",\"oxygen\":0.48,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821052701\",\"oxygen\":0.47,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821052805\",\"oxygen\":0.51,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821052928\",\"oxygen\":0.58,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821053002\",\"oxygen\":0.56,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821053106\",\"oxygen\":0.59,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821053218\",\"oxygen\":0.6,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821053322\",\"oxygen\":0.54,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821053427\",\"oxygen\":0.53,\"temp\":30.31},"
			+ "{\"devtime\":\"20190821053500\",\"oxygen\":0.58,\"temp\":30.25},"
			+ "{\"devtime\":\"20190821053605\",\"oxygen\":0.54,\"temp\":30.25},"
			+ "{\"devtime\":\"20190821053709\",\"oxygen\":0.61,\"temp\":30.25},"
			+ "{\"devtime\":\"20190821053814\",\"oxygen\":0.57,\"temp\":30.25},"
			+ "{\"devtime\":\"20190821053918\",\"oxygen\":0.54,\"temp\":30.25},"
			+ "{\"devtime\":\"20190821054022\",\"oxygen\":0.48,\"temp\":30.25},"
			+ "{\"devtime\":\"20190821054126\",\"oxygen\":0.55,\"temp\":30.25},"
			+ "{\"devtime\":\"20190821054201\",\"oxygen\":0.67,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821054305\",\"oxygen\":0.75,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821054409\",\"oxygen\":0.65,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821054513\",\"oxygen\":0.83,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821054618\",\"oxygen\":0.72,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821054722\",\"oxygen\":0.84,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821054827\",\"oxygen\":0.93,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821054931\",\"oxygen\":1,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821055002\",\"oxygen\":1.06,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821055107\",\"oxygen\":1.01,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821055211\",\"oxygen\":1.09,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821055328\",\"oxygen\":1.06,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821055432\",\"oxygen\":1.03,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821055503\",\"oxygen\":1.02,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821055607\",\"oxygen\":1.05,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821055712\",\"oxygen\":0.95,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821055816\",\"oxygen\":0.97,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821055921\",\"oxygen\":0.87,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821060028\",\"oxygen\":0.9,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821060132\",\"oxygen\":0.88,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821060203\",\"oxygen\":0.92,\"temp\":30.19},"
			+ "{\"devtime\":\"20190821060307\",\"oxygen\":0.82,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821060412\",\"oxygen\":0.82,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821060516\",\"oxygen\":0.89,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821060621\",\"oxygen\":0.82,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821060725\",\"oxygen\":0.83,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821060830\",\"oxygen\":0.81,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821060903\",\"oxygen\":0.85,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821061008\",\"oxygen\":0.86,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821061112\",\"oxygen\":0.9,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821061217\",\"oxygen\":0.94,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821061321\",\"oxygen\":1.03,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821061425\",\"oxygen\":1.04,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821061529\",\"oxygen\":0.91,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821061601\",\"oxygen\":1.02,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821061705\",\"oxygen\":1.06,\"temp\":30.13},"
			+ "{\"devtime\":\"20190821061810\",\"oxygen\":1.05,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821061914\",\"oxygen\":1.13,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062019\",\"oxygen\":1.14,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062123\",\"oxygen\":1.26,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062227\",\"oxygen\":1.3,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062301\",\"oxygen\":1.29,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062406\",\"oxygen\":1.21,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062509\",\"oxygen\":1.35,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062604\",\"oxygen\":1.34,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062719\",\"oxygen\":1.37,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062823\",\"oxygen\":1.34,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821062928\",\"oxygen\":1.32,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821063032\",\"oxygen\":1.4,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821063103\",\"oxygen\":1.38,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821063207\",\"oxygen\":1.44,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821063312\",\"oxygen\":1.3,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821063416\",\"oxygen\":1.34,\"temp\":30.06},"
			+ "{\"devtime\":\"20190821063526\",\"oxygen\":1.31,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821063600\",\"oxygen\":1.33,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821063706\",\"oxygen\":1.32,\"temp\":30},"
			+ "{\"devtime\":\"20190821063812\",\"oxygen\":1.34,\"temp\":30},"
			+ "{\"devtime\":\"20190821063916\",\"oxygen\":1.45,\"temp\":30},"
			+ "{\"devtime\":\"20190821064023\",\"oxygen\":1.37,\"temp\":30},"
			+ "{\"devtime\":\"20190821064128\",\"oxygen\":1.37,\"temp\":30},"
			+ "{\"devtime\":\"20190821064202\",\"oxygen\":1.39,\"temp\":30},"
			+ "{\"devtime\":\"20190821064309\",\"oxygen\":1.36,\"temp\":30},"
			+ "{\"devtime\":\"20190821064414\",\"oxygen\":1.37,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821064518\",\"oxygen\":1.29,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821064626\",\"oxygen\":1.3,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821064730\",\"oxygen\":1.27,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821064803\",\"oxygen\":1.24,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821064911\",\"oxygen\":1.26,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821065016\",\"oxygen\":1.23,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821065120\",\"oxygen\":1.3,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821065228\",\"oxygen\":1.25,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821065332\",\"oxygen\":1.21,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821065406\",\"oxygen\":1.22,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821065514\",\"oxygen\":1.16,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821065618\",\"oxygen\":1.18,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821065723\",\"oxygen\":1.19,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821065830\",\"oxygen\":1.1,\"temp\":30},"
			+ "{\"devtime\":\"20190821065902\",\"oxygen\":1.12,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070008\",\"oxygen\":1.05,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070116\",\"oxygen\":1.07,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070220\",\"oxygen\":0.66,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070328\",\"oxygen\":0.25,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070432\",\"oxygen\":0.12,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070503\",\"oxygen\":0.12,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070611\",\"oxygen\":0.14,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070717\",\"oxygen\":0.12,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070823\",\"oxygen\":0.15,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821070929\",\"oxygen\":0.19,\"temp\":30},"
			+ "{\"devtime\":\"20190821071001\",\"oxygen\":0.25,\"temp\":30},"
			+ "{\"devtime\":\"20190821071108\",\"oxygen\":0.2,\"temp\":30},"
			+ "{\"devtime\":\"20190821071213\",\"oxygen\":0.34,\"temp\":30},"
			+ "{\"devtime\":\"20190821071320\",\"oxygen\":0.46,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821071425\",\"oxygen\":0.51,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821071532\",\"oxygen\":0.5,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821071603\",\"oxygen\":0.65,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821071710\",\"oxygen\":0.66,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821071821\",\"oxygen\":0.73,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821071927\",\"oxygen\":0.66,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821072033\",\"oxygen\":0.61,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821072106\",\"oxygen\":0.68,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821072210\",\"oxygen\":0.55,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821072315\",\"oxygen\":0.53,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821072422\",\"oxygen\":0.54,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821072530\",\"oxygen\":0.51,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821072601\",\"oxygen\":0.49,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821072709\",\"oxygen\":0.58,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821072813\",\"oxygen\":0.58,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821072918\",\"oxygen\":0.55,\"temp\":30},"
			+ "{\"devtime\":\"20190821073024\",\"oxygen\":0.57,\"temp\":30},"
			+ "{\"devtime\":\"20190821073132\",\"oxygen\":0.57,\"temp\":30},"
			+ "{\"devtime\":\"20190821073203\",\"oxygen\":0.61,\"temp\":30},"
			+ "{\"devtime\":\"20190821073311\",\"oxygen\":0.66,\"temp\":30},"
			+ "{\"devtime\":\"20190821073415\",\"oxygen\":0.6,\"temp\":30},"
			+ "{\"devtime\":\"20190821073520\",\"oxygen\":0.58,\"temp\":30},"
			+ "{\"devtime\":\"20190821073627\",\"oxygen\":0.6,\"temp\":30},"
			+ "{\"devtime\":\"20190821073700\",\"oxygen\":0.53,\"temp\":30},"
			+ "{\"devtime\":\"20190821073805\",\"oxygen\":0.48,\"temp\":30},"
			+ "{\"devtime\":\"20190821073913\",\"oxygen\":0.52,\"temp\":30},"
			+ "{\"devtime\":\"20190821074017\",\"oxygen\":0.51,\"temp\":30},"
			+ "{\"devtime\":\"20190821074123\",\"oxygen\":0.54,\"temp\":30},"
			+ "{\"devtime\":\"20190821074229\",\"oxygen\":0.6,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821074303\",\"oxygen\":0.62,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821074408\",\"oxygen\":0.57,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821074515\",\"oxygen\":0.61,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821074620\",\"oxygen\":0.62,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821074724\",\"oxygen\":0.46,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821074832\",\"oxygen\":0.52,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821074905\",\"oxygen\":0.44,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075010\",\"oxygen\":0.54,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075114\",\"oxygen\":0.42,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075222\",\"oxygen\":0.5,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075326\",\"oxygen\":0.48,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075400\",\"oxygen\":0.32,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075508\",\"oxygen\":0.15,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075612\",\"oxygen\":0.17,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075717\",\"oxygen\":0.15,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075825\",\"oxygen\":0.18,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821075929\",\"oxygen\":0.08,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821080002\",\"oxygen\":0.12,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821080110\",\"oxygen\":0.15,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821080214\",\"oxygen\":0.13,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821080319\",\"oxygen\":0.17,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821080429\",\"oxygen\":0.15,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821080500\",\"oxygen\":0.19,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821080605\",\"oxygen\":0.16,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821080713\",\"oxygen\":0.11,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821080817\",\"oxygen\":0.12,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821080924\",\"oxygen\":0.28,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821081029\",\"oxygen\":0.19,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821081102\",\"oxygen\":0.24,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821081207\",\"oxygen\":0.39,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821081315\",\"oxygen\":0.4,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821081419\",\"oxygen\":0.32,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821081527\",\"oxygen\":0.41,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821081600\",\"oxygen\":0.34,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821081704\",\"oxygen\":0.33,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821081810\",\"oxygen\":0.37,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821081917\",\"oxygen\":0.28,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821082022\",\"oxygen\":0.26,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821082128\",\"oxygen\":0.32,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821082202\",\"oxygen\":0.37,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821082307\",\"oxygen\":0.45,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821082411\",\"oxygen\":0.42,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821082519\",\"oxygen\":0.46,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821082623\",\"oxygen\":0.42,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821082731\",\"oxygen\":0.58,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821082804\",\"oxygen\":0.52,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821082909\",\"oxygen\":0.47,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821083013\",\"oxygen\":0.4,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821083121\",\"oxygen\":0.39,\"temp\":29.94},"
			+ "{\"devtime\":\"20190821083225\",\"oxygen\":0.41,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821083300\",\"oxygen\":0.43,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821083406\",\"oxygen\":0.43,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821083512\",\"oxygen\":0.37,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821083616\",\"oxygen\":0.43,\"temp\":29.88},"
			+ "{\"devtime\":\"20190821083724\",\"oxygen\":0.45,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821083828\",\"oxygen\":0.57,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821083901\",\"oxygen\":0.52,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821084009\",\"oxygen\":0.54,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821084113\",\"oxygen\":0.57,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821084218\",\"oxygen\":0.52,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821084326\",\"oxygen\":0.51,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821084430\",\"oxygen\":0.52,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821084504\",\"oxygen\":0.53,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821084611\",\"oxygen\":0.49,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821084715\",\"oxygen\":0.54,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821084820\",\"oxygen\":0.39,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821084927\",\"oxygen\":0.4,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821085001\",\"oxygen\":0.43,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821085106\",\"oxygen\":0.37,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821085213\",\"oxygen\":0.45,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821085317\",\"oxygen\":0.48,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821085422\",\"oxygen\":0.43,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821085529\",\"oxygen\":0.47,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821085604\",\"oxygen\":0.42,\"temp\":29.81},"
			+ "{\"devtime\":\"20190821085713\",\"oxygen\":0.48,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821085821\",\"oxygen\":0.49,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821085925\",\"oxygen\":0.58,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821090030\",\"oxygen\":0.52,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821090104\",\"oxygen\":0.56,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821090211\",\"oxygen\":0.52,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821090315\",\"oxygen\":0.59,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821090423\",\"oxygen\":0.61,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821090527\",\"oxygen\":0.58,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821090632\",\"oxygen\":0.54,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821090706\",\"oxygen\":0.53,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821090813\",\"oxygen\":0.58,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821090918\",\"oxygen\":0.58,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821091022\",\"oxygen\":0.57,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821091130\",\"oxygen\":0.62,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821091201\",\"oxygen\":0.5,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821091308\",\"oxygen\":0.51,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821091415\",\"oxygen\":0.52,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821091520\",\"oxygen\":0.63,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821091624\",\"oxygen\":0.47,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821091732\",\"oxygen\":0.53,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821091803\",\"oxygen\":0.43,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821091910\",\"oxygen\":0.53,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821092017\",\"oxygen\":0.46,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821092122\",\"oxygen\":0.45,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821092227\",\"oxygen\":0.46,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821092300\",\"oxygen\":0.45,\"temp\":29.75},"
			+ "{\"devtime\":\"20190821092405\",\"oxygen\":0.53,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821092512\",\"oxygen\":0.57,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821092620\",\"oxygen\":0.56,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821092724\",\"oxygen\":0.49,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821092832\",\"oxygen\":0.55,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821092903\",\"oxygen\":0.56,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821093008\",\"oxygen\":0.46,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821093114\",\"oxygen\":0.54,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821093222\",\"oxygen\":0.56,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821093326\",\"oxygen\":0.52,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821093401\",\"oxygen\":0.46,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821093505\",\"oxygen\":0.51,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821093612\",\"oxygen\":0.5,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821093717\",\"oxygen\":0.54,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821093824\",\"oxygen\":0.46,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821093901\",\"oxygen\":0.46,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821094007\",\"oxygen\":0.5,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821094112\",\"oxygen\":0.55,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821094217\",\"oxygen\":0.56,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821094324\",\"oxygen\":0.57,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821094423\",\"oxygen\":0.54,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821094503\",\"oxygen\":0.54,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821094609\",\"oxygen\":0.6,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821094714\",\"oxygen\":0.66,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821094819\",\"oxygen\":0.55,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821094926\",\"oxygen\":0.69,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821095000\",\"oxygen\":0.57,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821095105\",\"oxygen\":0.53,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821095212\",\"oxygen\":0.59,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821095317\",\"oxygen\":0.56,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821095421\",\"oxygen\":0.59,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821095529\",\"oxygen\":0.55,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821095602\",\"oxygen\":0.44,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821095707\",\"oxygen\":0.51,\"temp\":29.69},"
			+ "{\"devtime\":\"20190821095814\",\"oxygen\":0.55,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821095919\",\"oxygen\":0.56,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100023\",\"oxygen\":0.56,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100131\",\"oxygen\":0.57,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100204\",\"oxygen\":0.51,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100309\",\"oxygen\":0.6,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100416\",\"oxygen\":0.58,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100520\",\"oxygen\":0.6,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100626\",\"oxygen\":0.57,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100732\",\"oxygen\":0.48,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100808\",\"oxygen\":0.5,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821100911\",\"oxygen\":0.41,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821101019\",\"oxygen\":0.42,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821101123\",\"oxygen\":0.49,\"temp\":29.63},"
			+ "{\"devtime\":\"20190821101228\",\"oxygen\":0.52,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821101301\",\"oxygen\":0.56,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821101409\",\"oxygen\":0.57,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821101513\",\"oxygen\":0.6,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821101621\",\"oxygen\":0.59,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821101725\",\"oxygen\":0.61,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821101830\",\"oxygen\":0.61,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821101904\",\"oxygen\":0.53,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821102011\",\"oxygen\":0.48,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821102121\",\"oxygen\":0.42,\"temp\":29.44},"
			+ "{\"devtime\":\"20190821102228\",\"oxygen\":0.43,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821102333\",\"oxygen\":0.41,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821102406\",\"oxygen\":0.34,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821102512\",\"oxygen\":0.54,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821102618\",\"oxygen\":0.49,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821102723\",\"oxygen\":0.47,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821102830\",\"oxygen\":0.56,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821102901\",\"oxygen\":0.45,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821103003\",\"oxygen\":0.51,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821103113\",\"oxygen\":0.54,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821103220\",\"oxygen\":0.65,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821103326\",\"oxygen\":0.56,\"temp\":29.56},"
			+ "{\"devtime\":\"20190821103433\",\"oxygen\":2.23,\"temp\":0.06},"
			+ "{\"devtime\":\"20190821103504\",\"oxygen\":0.77,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821103611\",\"oxygen\":0.74,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821103716\",\"oxygen\":0.59,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821103823\",\"oxygen\":0.48,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821103928\",\"oxygen\":0.51,\"temp\":29.5},"
			+ "{\"devtime\":\"20190821104001\",\"oxygen\":0.62,\"temp\":29.5}]},\"success\":\"成功\"}";
	
	/**
	 * Its content is a device with no, alarm text and isAlarm = 1. Every other device field keeps
	 * its default.
	 */
	public static DeviceSocketBean getDeviceExceptionTestBean() {
		// A new bean is made on each call, and only its content field is assigned below, so the
		// bean's other fields keep their defaults.
		DeviceSocketBean deviceSocketBean = new DeviceSocketBean();
		// The socket bean's content is a YHLDevice, the same model the device list builder fills,
		// so code that reads content can treat it as a device.
		YHLDevice content = new YHLDevice();
		// no is fourteen characters long, matching the length of the other device numbers in this
		// class.
		content.no = "F407009204685C";
		content.alarm = "测试报警内容";
		// isAlarm is set as the int 1, not as a boolean.
		content.isAlarm = 1;
		// content is attached only after all three fields are set, so the returned bean never
		// holds a partly filled device.
		deviceSocketBean.content = content;
		return deviceSocketBean;
	}
	
	/**
	 * 构造一天的数据历史数据列表，构造144条，一天中每隔10分钟一条
	 * @return
	 */
	public static ArrayList<YHLDeviceHistoryDataItem> getTestDataItemList() {
		// Items are added in timestamp order, so the returned list is sorted from earliest to
		// latest by its time strings.
		ArrayList<YHLDeviceHistoryDataItem> list = new ArrayList<>();
		// The pattern yyyyMMddHHmmss uses HH, the 24-hour hour, so a time of one second past
		// midnight formats with the ending 000001. This is the same fourteen-digit shape as
		// devtime in testStr.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// Calendar.getInstance starts from the current date and time in the default time zone.
		// Only the hour, minute and second are reset below, so every run produces items for the
		// day on which it runs. The milliseconds are left unchanged, but the format pattern does
		// not print them.
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY is the 24-hour field. Setting HOUR to 0 instead would keep the AM/PM half,
		// so a run in the afternoon would start the list at noon.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		// Because the second is 1, every formatted time ends in 01. A later step in whole minutes
		// never changes the seconds.
		calendar.set(Calendar.SECOND, 1);
		// The Random is not seeded, so temp and rongyang differ between runs. Callers can check
		// the list's size and times, but not its exact values.
		Random random = new Random();
		// The loop runs 6 * 24 = 144 times, so the list always has 144 items. The Javadoc's claim
		// that these span one day at 10-minute steps holds only if HISTORY_DATA_SEP_MINUTES is 10.
		for (int i = 0; i < 6 * 24; i++) {
			YHLDeviceHistoryDataItem item = new YHLDeviceHistoryDataItem();
			// The time is formatted before the calendar is stepped, so each item records its own
			// slot and not the next one.
			item.time = simpleDateFormat.format(calendar.getTime());
			// calcMinutes is called only after time is assigned. Moving it above that line would
			// make it run on an item that has no time yet.
			item.calcMinutes();
			// nextInt(45) returns an int from 0 to 44 inclusive, never 45.
			item.temp = random.nextInt(45);
			// nextInt(40) returns an int from 0 to 39 inclusive.
			item.rongyang = random.nextInt(40);
			// The item is added before the calendar moves on, so list index i matches the i-th
			// time step.
			list.add(item);
			
			// The step comes after the add, so item 0 keeps the start time. With a 10-minute step,
			// item i sits i * 10 minutes after 00:00:01: item 6 is at 01:00:01 and item 143 is at
			// 23:50:01. With a longer step, later items pass midnight, and Calendar.add then moves
			// the date forward instead of wrapping the hour.
			calendar.add(Calendar.MINUTE, YHLConstants.HISTORY_DATA_SEP_MINUTES);
		}
		// The list is returned with 144 items in ascending time order, as the loop built it.
		return list;
	}
	/**
	 * Returns a new two-entry list in which only nickname is set. The numeric suffix in each
	 * nickname matches the entry's index.
	 */
	public static ArrayList<YHLSharedUser> getSharedUserList() {
		ArrayList<YHLSharedUser> list = new ArrayList<>();
		{
			// Each user is a new object inside its own brace block, so the name user can be
			// declared again for the next entry.
			YHLSharedUser user = new YHLSharedUser();
			user.nickname = "测试昵称0";
			list.add(user);
		}
		{
			YHLSharedUser user = new YHLSharedUser();
			user.nickname = "测试昵称1";
			list.add(user);
		}
		// The list always holds two users, in the order they were added.
		return list;
	}
}
