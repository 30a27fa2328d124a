/*
 * Integer codes kept in one class. The values repeat across groups: PERCENT_OF_LEVEL and CUR_LEVEL
 * are both 2, and TIME_SINCE_BEGIN and SHOW_COIN_NUM are both 0, so a value identifies a constant
 * only together with the group it is used in. The MSG_ codes are Handler message codes;
 * RussianRouletteEvent sends MSG_RUSSIAN_ROULETTE.
 */
package com.alrator.allen.nativedefine;

public class NativeDefinition {
	public static final int TIME_SINCE_BEGIN  	= 0;
	public static final int LAST_DROP_TIME 		= 1;
	public static final int PERCENT_OF_LEVEL    = 2;
	public static final int NEXT_LV_BOUNUS   	= 3;
	public static final int CUR_LEVEL 			= 2;
	public static final int SHOW_COIN_NUM 		= 0;
	public static final int DEAMING_COIN_NUM 	= 6;
	public static final int BAMBOO_COIN_NUM 	= 7;
	/**
	 * Each of these five coin counts equals the matching MSG_ code plus 5. Example: ICE 5 =
	 * MSG_ICE 0 + 5, and SPIDER 9 = MSG_SPIDER 4 + 5.
	 */
	public static final int ICE_COIN_NUM 		= 5;
	public static final int TREE_COIN_NUM 		= 8;
	public static final int SPIDER_COIN_NUM 	= 9;

    public static final int SHOW_SPIDER_HELPER 	= 4;

	public static final int COIN_CD_FOR_NEXT_TIME = 3;
	public static final int COIN_USEABEL_NUM = 1;

	public static final int REGEN_CC         = 18;
	public static final int REGEN_CC_POS     = 19;
	public static final int BASKET_POS       = 12;   //篮子
	public static final int SIDE_FALL_OFF    = 13;
	public static final int SIDE_FALL_OFF_POS= 17;
	public static final int GAINED_COIN_SINCE_OFFLINE = 10;
	public static final int LIMIT_COIN_IN_WELCOMEPAGE = 20;
	public static final int DROP_COUNT_EACH_TIME = 11;

	public static final int GAIN_EXP_COIN =       14;
	public static final int GAIN_BASKET_COIN =    16;
	public static final int GAIN_COLLECTION =     15;

	public static final int ONLINE_TIME_IN_WELCOMEPAGE = 21;
	public static final int OFFLINE_TIME_IN_WELCOMPAGE = 22;

	/**
	 * The collection codes run without gaps from 24 (BOOK1) to 50 (CACTI), 27 codes in all.
	 */
	public static final int COLLECTION_BOOK1  = 24;
	public static final int COLLECTION_BOOK2  = 25;
	public static final int COLLECTION_BOOK3  = 26;
	public static final int COLLECTION_SNAKE  = 27;
	public static final int COLLECTION_HONEY_JAR  = 28; //蜂蜜罐
	public static final int COLLECTION_AUBERGINE  = 29; //茄子
	public static final int COLLECTION_WATERMELON = 30; //西瓜
	public static final int COLLECTION_MALEBIRD = 31;
	public static final int COLLECTION_FEMALEBIRD = 32;
	public static final int COLLECTION_LEAF = 33;
	public static final int COLLECTION_EYE = 34;
	public static final int COLLECTION_CLAW = 35;
	public static final int COLLECTION_BEAR = 36;
	public static final int COLLECTION_MUSHROOM = 37;
	public static final int COLLECTION_MUSHROOM2 = 38;
	public static final int COLLECTION_MEAT = 39;
	public static final int COLLECTION_RING = 40;
	public static final int COLLECTION_MALEFISH = 41;
	public static final int COLLECTION_FEMALEFISH = 42;
	public static final int COLLECTION_CARROT = 43;
	public static final int COLLECTION_GHOST1 = 44;
	public static final int COLLECTION_GHOST2 = 45;
	public static final int COLLECTION_GHOST3 = 46;
	public static final int COLLECTION_GHOST4 = 47;
	public static final int COLLECTION_WATERMELON2 = 48;
	public static final int COLLECTION_HELIANTHUS = 49; //太阳花
	public static final int COLLECTION_CACTI = 50; //仙人掌

	public static final  short SPECOIN_LIMIT_MAX = 99;


	/**
	 * These codes 0-4 use the same order and numbers as SCENE_TO_WINTER through SCENE_TO_SPIDER in
	 * UnityDefinition.
	 */
	public static final int MSG_ICE  = 0;
	public static final int MSG_DREAMING = 1;
	public static final int MSG_BAMBOO = 2;
	public static final int MSG_TREE = 3;
	public static final int MSG_SPIDER = 4;

	public static final int MSG_RUSSIAN_ROULETTE = 5;

	public static final int MSG_TIME_ZONE = 6;



}
