/*
 * Holds static lookup tables that pair drawable ids, names, display titles and pose values by
 * shared index, plus a format template for a JSON description of a face. Arrays that describe the
 * same set of items have matching lengths, so one index picks an entry from each: the bubble
 * arrays have 8 entries, the motion arrays 35 and the action arrays 28. A caller must use the same
 * index across a group and stay inside that group's length.
 */
package com.talbedor.facebox.effect;

import com.talbedor.facebox.R;

public class ResArrayUtil {
    /**
     * Thumbnails for the bubble choices; index 0 is the thumbnail for the no-bubble option, and
     * indexes 1 to 7 line up with the content drawables in the next array.
     */
    public static final int[] bubbleThumbDrawableArray = {
            R.drawable.qipao_none,
            R.drawable.icon_pp1,
            R.drawable.icon_pp2,
            R.drawable.icon_pp3,
            R.drawable.icon_pp4,
            R.drawable.icon_pp5,
            R.drawable.icon_pp6,
            R.drawable.icon_pp7,
    };//泡泡图片索引
    /**
     * Index 0 holds 0 instead of a resource id, matching the no-bubble thumbnail at index 0 of
     * bubbleThumbDrawableArray, so a caller must test for 0 before loading a drawable from this
     * array.
     */
    public static final int[] bubblePicDrawableArrayy = {0,
            R.drawable.qipao1_content,
            R.drawable.qipao2_content,
            R.drawable.qipao3_content,
            R.drawable.qipao4_content,
            R.drawable.qipao5_content,
            R.drawable.qipao6_content,
            R.drawable.qipao7_content

    };//泡泡图片索引
    /**
     * Three comma-separated numbers in the same form as each entry of actionPoseArray; splitting
     * on commas gives 0, 6.0 and 20.0.
     */
    public static final String defaultPose = "0,6.0,20.0";//默认的姿势
    /**
     * Names fall in three groups, 10 starting with A, 14 with L and 11 with S, giving 35 entries
     * that line up one for one with motionTitleArray.
     */
    public static final String[] motionNameArray = {
            "A1", "A2", "A3", "A4",
            "A5", "A6", "A7", "A8",
            "A9", "A10",
            "L1", "L2", "L3", "L4",
            "L5", "L6", "L7", "L8",
            "L9", "L10", "L11", "L12",
            "L13", "L14",
            "S1", "S2", "S3", "S4",
            "S5", "S6", "S7", "S8",
            "S9", "S10", "S11"
    };
    /**
     * Display titles for the motions; entry i belongs to motionNameArray[i], so index 10 pairs the
     * name L1 with the eleventh title.
     */
    public static final String[] motionTitleArray = {
            "尼玛", "天了噜", "震惊", "抓狂",
            "皱眉", "淘气", "你TM逗我", "无奈",
            "我去", "我想静静",
            "得瑟", "眨眼", "自信", "心情好",
            "呲牙", "不屑", "藐视", "吼吼",
            "嘿嘿", "约吗", "开心", "笑die",
            "爽歪歪", "笑cry", "打脸", "心塞",
            "纳尼", "好困", "桑心", "微笑",
            "嫌弃", "伐开心", "卧槽", "么么哒", "不错哦"
    };

    /**
     * Names are the decimal strings 1 to 28, so the name at index i is i + 1, and the array lines
     * up with the three action arrays below.
     */
    public static String[] actionNameArray = {"1", "2", "3", "4", "5", "6", "7", "8",
            "9", "10", "11", "12", "13", "14", "15", "16",
            "17", "18", "19", "20", "21", "22", "23", "24",
            "25", "26", "27", "28"};
    /**
     * Holds 28 entries, indexed like actionNameArray and actionTitleArray.
     */
    public static final int[] actionThumbDrawbleArray = {
            R.drawable.a1,
            R.drawable.a2,
            R.drawable.a3,
            R.drawable.a4,
            R.drawable.a5,
            R.drawable.a6,
            R.drawable.a7,
            R.drawable.a8,
            R.drawable.a9,
            R.drawable.a10,
            R.drawable.a11,
            R.drawable.a12,
            R.drawable.a13,
            R.drawable.a14,
            R.drawable.a15,
            R.drawable.a16,
            R.drawable.a17,
            R.drawable.a18,
            R.drawable.a19,
            R.drawable.a20,
            R.drawable.a21,
            R.drawable.a22,
            R.drawable.a23,
            R.drawable.a24,
            R.drawable.a25,
            R.drawable.a26,
            R.drawable.a27,
            R.drawable.a27
    };
    public static final String[] actionTitleArray = {
            "有事吗",
            "颤抖吧",
            "不知道啊",
            "暴走中",
            "逃跑",
            "好怕怕",
            "前途未卜",
            "心好累",
            "好心塞",
            "就是自信",
            "卖个萌",
            "不约",
            "动感超人",
            "悄悄话",
            "抓狂",
            "有钱任性",
            "会工夫哦",
            "你走开",
            "怪我咯",
            "来追我呀",
            "踩到翔",
            "忘吃药了",
            "被扇脸",
            "放我走",
            "萌萌哒",
            "有人投翔",
            "好棒耶",
            "恭喜发财"
    };
    /**
     * Each pose is three comma-separated decimal numbers that may be negative, in the same form as
     * defaultPose; entry i belongs to actionTitleArray[i], as the trailing comments show, and the
     * comma after the last string adds no element.
     */
    public static final String[] actionPoseArray = {
            "0.1,7.5,21.0",//    	有事吗
            "0.0,7.0,18.0",//    	颤抖吧
            "-1.0,8.0,19.0",//    	不知道啊
            "-0.7,2.5,30.0",//    	暴走中
            "-0.7,2.5,30.0",//    	逃跑
            "-0.5,4.5,24.0",//    	好怕怕
            "-0.5,6.0,27.0",//    	前途未卜
            "-1.0,3.5,37.0",//    	心好累
            "-2.0,2.0,18.0",//    	好心塞
            "-0.0,8.5,13.0",//    	就是自信
            "0.0,6.0,23.0",//    	卖个萌
            "0.5,8.2,16.5",//    	不约
            "-1.3,3.0,30.0",//    	动感超人
            "0.0,6.5,17.0",//    	悄悄话
            "-0.5,8.0,15.0",//    	抓狂
            "0.0,3.5,35.0",//    	有钱任性
            "0.5,5.8,21.0",//    	会工夫哦
            "0.5,8.2,15.0",//    	你走开
            "-0.35,8.5,16.0",//    	怪我咯
            "0.0,3.5,35.0",//    	来追我呀
            "0.0,6.5,25.0",//    	踩到翔
            "-1.0,2.5,23.0",//    	忘吃药了
            "-0.5,8.5,15.0",//    	被扇脸
            "0.8,8.0,15.0",//    	放我走
            "-0.5,6.5,22.0",//    	萌萌哒
            "-0.4,2.5,27.0",//    	有人投翔
            "-1.0,5.0,35.0",//    	好棒耶
            "0.5,6.8,21.0",//    	恭喜发财
    };
    /**
     * A String.format template with eight %s slots filled in order for eyerRotate_x, eyerRotate_y,
     * eyelRotate_x, eyelRotate_y, teethuRotate_x, teethdRotate_x, faceName and facePath; the
     * output is a JSON array holding one object whose values are all quoted strings, so numbers
     * arrive as text, and a value containing a double quote or backslash must be escaped by the
     * caller to keep the JSON valid.
     */
    public static final String motionTemplateStr = "[{ \"eyerRotate_x\": \"%s\"," +
                                                    "\"eyerRotate_y\": \"%s\"," +
                                                    "\"eyelRotate_x\": \"%s\"," +
                                                    "\"eyelRotate_y\": \"%s\"," +
                                                    "\"teethuRotate_x\": \"%s\"," +
                                                    "\"teethdRotate_x\": \"%s\"," +
                                                    "\"faceName\":\"%s\"," +
                                                    "\"facePath\": \"%s\"}]";
}
