/*
 * Converts between lists of integers or strings and comma-separated text. listIntegerToString and
 * listStrToString append a comma after every item and return an empty string for null or empty
 * input. listToString and listIntegerToStr put commas only between items and return null for such
 * input. The parsers return null for null or empty text.
 */
package net.draberex.components.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * list 转成String
 */
public class ListUtil {
        /**
         * Example: [1, 2, 3] becomes "1,2,3," with a trailing comma.
         */
        public static String listIntegerToString(List<Integer> integerList) {
                String foCode = "";
                if (integerList != null && !integerList.isEmpty()) {
                        for (int i = 0; i < integerList.size(); i++) {
                                foCode += String.valueOf(integerList.get(i)) + ",";
                        }
                }
                return foCode;
        }

        /**
         * String.split drops trailing empty pieces, so "1,2,3," from listIntegerToString parses
         * back to [1, 2, 3]. A non-numeric piece makes parseInt throw NumberFormatException.
         */
        public static List<Integer> getListIntegers(String foIds) {
                List<Integer> foList=null;
                if (foIds != null && !foIds.equals("")) {
                        foList = new ArrayList<Integer>();
                        String[] split = foIds.split(",");
                        for (int i = 0; i < split.length; i++) {
                                foList.add(Integer.parseInt(split[i]));
                        }
                }
                return foList;
        }

        public static String listStrToString(List<String> integerList) {
                String foCode = "";
                if (integerList != null && !integerList.isEmpty()) {
                        for (int i = 0; i < integerList.size(); i++) {
                                foCode += integerList.get(i) + ",";
                        }
                }
                return foCode;
        }

        /**
         * Pieces are kept as they are, without trimming, so "a,,b" gives three entries with an
         * empty one in the middle.
         */
        public static List<String> getListStrings(String brandIdStrs) {
                List<String> foList=null;
                if (brandIdStrs != null && !brandIdStrs.equals("")) {
                        foList = new ArrayList<String>();
                        String[] split = brandIdStrs.split(",");
                        Collections.addAll(foList, split);
                }
                return foList;
        }

        /**
         * The flag skips the separator before the first item, so ["a", "b"] becomes "a,b"; a null
         * element is appended as "null".
         */
        public static String listToString(List<String> stringList) {
                if (stringList == null || stringList.isEmpty()) {
                        return null;
                }
                StringBuilder result = new StringBuilder();
                boolean flag = false;
                for (String string : stringList) {
                        if (flag) {
                                result.append(",");
                        } else {
                                flag = true;
                        }
                        result.append(string);
                }
                return result.toString();
        }

        public static String listIntegerToStr(List<Integer> stringList) {
                if (stringList == null || stringList.isEmpty()) {
                        return null;
                }
                StringBuilder result = new StringBuilder();
                boolean flag = false;
                for (Integer item : stringList) {
                        if (flag) {
                                result.append(",");
                        } else {
                                flag = true;
                        }
                        result.append(item).append("");
                }
                return result.toString();
        }

        /**
         * Flattens the arrays in order into one array: [["a"], ["b", "c"]] gives ["a", "b", "c"].
         */
        public static String[] convert(List<String[]> from) {
                List<String> to = new ArrayList<>();
                for (String[] s : from) {
                        Collections.addAll(to, s);
                }
                return to.toArray(new String[to.size()]);
        }
}
