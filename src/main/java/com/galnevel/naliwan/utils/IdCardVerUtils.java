package com.galnevel.naliwan.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * <pre>
 *
 * 15位身份证的验证规则：
 *      1、长度为15位
 *      2、数字组成
 *      3、省市县的前2为位数字表示：所在省/市/县的代码
 *      4、 15 位身份证号码：第7、8位为出生年份(两位数)，第9、10位为出生月份，第11、12
 *           位代表出生日期，第 15 位代表性别，奇数为男，偶数为女.
 * 18位身份证的验证规则：
 *      1、长度为18位
 *      2、第一位不为0
 *      3、第18位为1/9位表示尾数,10位表示识别数字为x
 *
 *      本验证ICP：算法遵循ISO7064校验码算法
 *      算法描述：将ISO7064的字符与ISO7064值的对照关系设定为：{'1','0','X','9','8','7','6','5','4','3','2'}，
 *               及字符X=10，10%11=10；
 * </pre>
 */

public class IdCardVerUtils {

    private static final Pattern idcard = Pattern.compile("\\^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$");

    public static String getIdcardBirthDay(String idcard){
        // Expects an 18-character number whose characters 6 to 13 are yyyyMMdd, e.g. "19900115"
        // becomes "1990-01-15". Shorter input throws StringIndexOutOfBoundsException.
        String s= idcard.substring(6, 14);
        s=s.substring(0,4)+"-"+s.substring(s.length()-4, s.length()-2)+"-"+s.substring(s.length()-2, s.length());
        return s;
    }

    public static String getIdcardSex(String idcard){
        // Parity of the 17th character decides; the 18th is the check digit (may be X).
        int sex=Integer.parseInt(idcard.substring(16, 17));
        if (sex%2==0) {
            return "女";
        }else{
            return "男";
        }
    }

    /**
     * tmpDate must be yyyy-MM-dd, as from getIdcardBirthDay. Only year and month count, not day:
     * born 1990-05, now 2024-03 gives 34 - 1 = 33. A negative result becomes 0.
     */
    public static int getIdcardAge(String tmpDate){
        Date date=stringToDate(tmpDate);
        Date nowDate=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy");
        SimpleDateFormat monthformate=new SimpleDateFormat("MM");
        //出生日年
        String birthday=sdf.format(date);
        //当前年
        String nowDateStr=sdf.format(nowDate);
        //出生月
        String birthmonth=monthformate.format(date);
        //当前月
        String nowmonth=monthformate.format(nowDate);
        int age=Integer.parseInt(nowDateStr)-Integer.parseInt(birthday);
        // Both months are two digits, so string order equals numeric order.
        int ageres=nowmonth.compareTo(birthmonth);
        if(ageres<0){
            age=age-1;
        }
        return age<0?0:age;
    }

    public static Date stringToDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // Returns null on a parse failure; getIdcardAge would then throw on format(null).
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     *
     * @param CoCard 校验的身份证
     * @return true//身份证格式正确、校验位成功    false//身份证格式错误、校验位错误
     */
    public static boolean checkIdCard(Context mCt ,String CoCard) {
        // Every rejection also shows a toast, so this must run on a thread with a Looper, normally
        // the UI thread.
        if (idcard.matcher(CoCard).matches()) {
            if (CoCard.length() == 18) {
                int sum = 0;
                // Weights for the first 17 digits; sum % 11 picks the check character from b, e.g.
                // sum 199 gives 1, so '0'; sum 200 gives 2, which means X.
                int[] a = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4,
                        2 };
                int[] b = { 1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2 };
                for (int i = 0; i < 17; i++) {
                    sum = sum
                            + (Integer.valueOf(CoCard.substring(i, i + 1)) * a[i]);
                }
                int index = sum % 11;
                // The check character is compared case-insensitively only in the X case.
                String msg = CoCard.substring(17);
                if (index == 2) {
                    if (msg.equalsIgnoreCase("X")) {
                        return true;
                    } else {
                        Toast.makeText(mCt, "身份证尾数验证错误", Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    }
                } else {
                    if (msg.equals(String.valueOf(b[index]))) {
                        return true;
                    } else {
                        Toast.makeText(mCt, "身份证无效", Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    }
                }
            } else {
                // 15-character numbers that pass the pattern are still rejected here.
                Toast.makeText(mCt, "身份长度不够 ", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        } else {
            Toast.makeText(mCt, "身份证格式错误", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

}
