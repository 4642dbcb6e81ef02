package com.app.get;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;

import app.ui.AppUtils;

import com.dv.get.all.MyActivityPref;

/**
 * Deprecation warnings are suppressed for the whole class, which covers calls such as
 * Environment.getExternalStoragePublicDirectory.
 */
@SuppressWarnings("deprecation")
public class Pref extends MyActivityPref implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean noteButton6;
    public static boolean largeAutoS;
    public static int topWindowProgressColor;
    public static boolean colorButton6;
    public static boolean importFlag2;
    public static boolean noteButton7;
    public static int olderAuto;
    public static int topWindowAlpha;
    public static boolean colorButton7;
    public static boolean importFlag3;
    public static boolean noteWindowOption1;
    public static int tileFirst;
    public static int topWindowHorizontal;
    public static boolean colorButton8;
    public static boolean importFlag4;
    public static boolean noteWindowOption2;
    public static int tileSecond;
    public static int topWindowVertical;
    public static boolean colorButton9;
    public static boolean importFlag5;
    public static String downloadDir;
    public static boolean noteWindowOption3;
    public static boolean categoriesFlag;
    public static int topWindowX;
    public static boolean listTabs;
    public static boolean importFlag6;
    public static boolean downloadFileNew;
    public static boolean noteWindowOption4;
    public static String nameArchive;
    public static int topWindowY;
    public static boolean listLeft;
    public static boolean torrentFlag;
    public static boolean downloadRestart;
    public static boolean noteWindowOption5;
    public static String nameProgram;
    public static boolean colorYou;
    public static boolean listKeep;
    public static boolean torrentSequential;
    public static boolean downloadProfileFlag;
    public static boolean noteWindowOption6;
    public static String nameVideo;
    public static boolean colorCustom;
    public static boolean listReverse;
    public static boolean torrentUpload;
    public static int downloadProfile;
    public static boolean vibrationFlag;
    public static String nameMusic;
    public static int colorTheme;
    public static boolean listBottom;
    public static boolean torrentAnonymous;
    public static String downloadProxy;
    public static int vibrationAdd;
    public static String nameImage;
    public static boolean listBotl;
    public static boolean torrentOutgoing;
    /**
     * The download limits come in three private sets with matching fields, read from keys ending
     * in _3G, _WF and _3GWF.
     */
    private static int loads3g;
    public static int vibrationFull;
    public static String nameText;
    public static boolean listColi;
    public static boolean torrentDht;
    private static int threads3g;
    public static int vibrationError;
    public static String nameOther;
    public static boolean listTopBar;
    public static boolean torrentLsd;
    private static int speed3g;
    public static int vibrationFinish;
    public static String typesArchive;
    public static boolean listInvert;
    public static boolean torrentUtp;
    private static int minSize3g;
    public static boolean soundFlag;
    public static String typesProgram;
    public static boolean webListTopBar;
    public static boolean torrentUpnp;
    private static int errors3g;
    public static String soundAdd;
    public static String typesVideo;
    public static boolean webListOptions;
    public static boolean torrentNatpnp;
    private static int timeout3g;
    public static String soundFull;
    public static String typesMusic;
    public static boolean webListBottom;
    public static int torrentMaxConnect;
    private static int algorithm3g;
    public static String soundError;
    public static String typesImage;
    public static boolean webListBotl;
    public static int torrentMaxConnectPer;
    private static int userAgent3g;
    public static String soundFinish;
    public static String typesText;
    public static boolean webListInvert;
    public static int torrentMaxUploadPer;
    private static int loadsWifi;
    public static int soundChannel;
    public static String pathArchive;
    public static boolean webListReverse;
    public static int torrentMaxUploadSpeed;
    private static int threadsWifi;
    public static String pathProgram;
    public static boolean statProc;
    public static int torrentEncMode;
    private static int speedWifi;
    public static String pathVideo;
    public static int colorAccentLight;
    public static boolean statTimeAdd;
    public static boolean torrentEncIn;
    private static int minSizeWifi;
    public static String pathMusic;
    public static int colorToolbarLight;
    public static boolean statTimeFinish;
    public static boolean torrentEncOut;
    private static int errorsWifi;
    public static boolean scheduleMobile;
    public static String pathImage;
    public static int colorMainLight;
    public static boolean statSpeedMax;
    public static boolean torrentPortRandom;
    private static int timeoutWifi;
    public static boolean scheduleWifi;
    public static String pathText;
    public static int colorNameLight;
    public static boolean statNoResume;
    public static int torrentPortStart;
    private static int algorithmWifi;
    public static String pathOther;
    public static int colorInfoLight;
    public static boolean statNotExists;
    public static int torrentPortStop;
    private static int userAgentWifi;
    public static boolean categoryArchive;
    public static int colorBackLight;
    public static boolean browserFind;
    public static boolean torrentWatchFlag;
    private static int loadsMixed;
    public static boolean categoryProgram;
    public static int colorProgressLight;
    public static boolean browserImages;
    public static boolean torrentWatchRemove;
    private static int threadsMixed;
    public static boolean categoryVideo;
    public static int colorCretLight;
    public static boolean browserJava;
    public static String torrentWatchPath;
    private static int speedMixed;
    public static boolean extraFlag;
    public static boolean categoryMusic;
    public static int colorErrorLight;
    public static boolean browserHistory;
    public static String torrentFolder;
    private static int minSizeMixed;
    public static boolean serviceAuto;
    public static boolean categoryImage;
    public static int colorSuccessLight;
    public static boolean browserTabs;
    public static String torrentTrackers;
    private static int errorsMixed;
    public static boolean serviceRuns;
    public static boolean categoryText;
    public static int colorAccentBlack;
    public static boolean browserIcon;
    public static int torrentUploadMax;
    private static int timeoutMixed;
    public static int serviceStop;
    public static boolean categoryOther;
    public static int colorToolbarBlack;
    public static boolean browserFlag;
    public static int torrentUploadRate;
    private static int algorithmMixed;
    public static int downloadAdd;
    /**
     * Character count of typesArchive when fileTypeLists was last built. These six counts start at
     * 0, so the first load always rebuilds unless all six stored lists are empty strings.
     */
    private static int archiveTypesLength;
    public static int colorMainBlack;
    public static boolean browserAdBlock;
    public static int torrentUploadTime;
    private static int userAgentMixed;
    public static boolean downloadNext1;
    private static int programTypesLength;
    public static int colorNameBlack;
    public static boolean aeditFlag;
    public static boolean torrentMyPath;
    public static String downloadCustom;
    public static boolean downloadNext2;
    private static int videoTypesLength;
    public static int colorInfoBlack;
    public static int browserTabMode;
    public static boolean torrentMyCategories;
    public static String rememberedPath;
    public static boolean downloadNext3;
    private static int musicTypesLength;
    public static int colorBackBlack;
    public static int browserUserAgent;
    public static boolean streamFlag;
    public static boolean downloadFlag0;
    public static boolean downloadNext4;
    private static int imageTypesLength;
    public static int colorProgressBlack;
    public static int browserHost;
    public static boolean noteMessages;
    public static boolean downloadNext5;
    private static int textTypesLength;
    public static int colorCretBlack;
    public static int browserSearch;
    public static boolean serviceFlag;
    public static boolean downloadNext6;
    public static int colorErrorBlack;
    public static String browserUserAgentCustom;
    public static boolean noteCommands;
    public static boolean downloadNext0;
    public static int colorSuccessBlack;
    public static String browserSources;
    public static boolean noteFlag;
    public static boolean interceptFlag;
    public static boolean topWindowFlag;
    public static boolean colorWini1;
    public static boolean browserDark;
    public static boolean noteClear;
    public static boolean interceptSize;
    public static boolean topWindowOption1;

    /**
     * Reads every stored preference into the static fields, falling back to the built-in defaults.
     * It also writes defaults back for empty path keys and forces some options off, so a load can
     * change storage. Calling it again refreshes the fields; the extension lists and the MIME map
     * are rebuilt only when needed.
     */
    private static void loadPreferences(Activity activity) {
        SharedPreferences preferences = AppUtils.getPreferences();

        // Stored as a string and parsed. A non-numeric stored value throws NumberFormatException
        // and ends the whole load, leaving every field below at its previous value.
        colorTheme = Integer.parseInt(preferences.getString("COLR_THEM_3", "0"));
        // The && keeps system_accent1_600, which exists only from API 31, from being looked up on
        // older releases. The default is on only when that system color differs from -16750965.
        colorYou = preferences.getBoolean("COLR_YOU", Build.VERSION.SDK_INT >= 31 && AppUtils.getColor(android.R.color.system_accent1_600) != -16750965);
        // The default is on only below API 27.
        colorCustom = preferences.getBoolean("COLR_CUS", Build.VERSION.SDK_INT < 27);

        listKeep = preferences.getBoolean("LIST_KEEP", false);
        listTabs = preferences.getBoolean("LIST_TABS", false);
        listLeft = preferences.getBoolean("LIST_LEFT", false);
        listReverse = preferences.getBoolean("LIST_REVE", false);
        listBottom = preferences.getBoolean("LIST_BOTT", true);
        listBotl = preferences.getBoolean("LIST_BOTL", true);
        listColi = preferences.getBoolean("LIST_COLI", true);
        listTopBar = preferences.getBoolean("LIST_TOPB", false);
        listInvert = preferences.getBoolean("LIST_INVRT", false);

        webListTopBar = preferences.getBoolean("WEBL_TOPB", false);
        webListOptions = preferences.getBoolean("WEBL_OPTS", true);
        webListBottom = preferences.getBoolean("WEBL_BOTT", true);
        webListBotl = preferences.getBoolean("WEBL_BOTL", true);
        webListInvert = preferences.getBoolean("WEBL_INVRT", false);
        webListReverse = preferences.getBoolean("WEBL_RVRS", false);

        // Colors are packed ARGB ints; -1 is opaque white and -16777216 opaque black, the same
        // values as Color.WHITE and Color.BLACK.
        colorAccentLight = preferences.getInt("COLR_ACCENT_LIGHT", -9920712);
        colorToolbarLight = preferences.getInt("COLR_TOOLBAR_LIGHT", -1);
        // Keys with a numeric suffix such as _2 or _3 are read under that exact name. Values
        // stored under another suffix are never read here, so changing a suffix resets that
        // setting to its default.
        colorMainLight = preferences.getInt("COLR_MAIN_LIGHT_2", -1);
        colorNameLight = preferences.getInt("COLR_NAME_LIGHT", -16777216);
        colorInfoLight = preferences.getInt("COLR_INFO_LIGHT", -16777216);
        colorProgressLight = preferences.getInt("COLR_PROG_LIGHT", -10049007);
        colorBackLight = preferences.getInt("COLR_BACK_LIGHT", -855310);
        colorCretLight = preferences.getInt("COLR_CRET_LIGHT", -13395474);
        colorErrorLight = preferences.getInt("COLR_ERROR_LIGHT", -1754827);
        colorSuccessLight = preferences.getInt("COLR_SUCCESS_LIGHT", -9920712);

        colorAccentBlack = preferences.getInt("COLR_ACCENT_BLACK", -8336444);
        colorToolbarBlack = preferences.getInt("COLR_TOOLBAR_BLACK", -14606047);
        colorMainBlack = preferences.getInt("COLR_MAIN_BLACK_3", -15592942);
        colorNameBlack = preferences.getInt("COLR_NAME_BLACK", -1);
        colorInfoBlack = preferences.getInt("COLR_INFO_BLACK", -16777216);
        colorProgressBlack = preferences.getInt("COLR_PROG_BLACK", -10049007);
        colorBackBlack = preferences.getInt("COLR_BACK_BLACK", -3355444);
        colorCretBlack = preferences.getInt("COLR_CRET_BLACK", -13395474);
        // A default of 0 is a fully transparent color int, not black.
        colorErrorBlack = preferences.getInt("COLR_ERROR_BLACK", 0);
        colorSuccessBlack = preferences.getInt("COLR_SUCCESS_BLACK", 0);

        colorWini1 = preferences.getBoolean("COLR_WINI1", true);
        colorWini2 = preferences.getBoolean("COLR_WINI2", false);
        colorWini3 = preferences.getBoolean("COLR_WINI3", true);
        colorWini4 = preferences.getBoolean("COLR_WINI4", false);

        colorWize1 = preferences.getBoolean("COLR_WIZE1", true);
        colorWize2 = preferences.getBoolean("COLR_WIZE2", false);
        colorWize3 = preferences.getBoolean("COLR_WIZE3", false);
        colorWize4 = preferences.getBoolean("COLR_WIZE4", true);

        colorButton1 = preferences.getBoolean("COLR_BUTT11", false);
        colorButton2 = preferences.getBoolean("COLR_BUTT2", true);
        preferences.getBoolean("COLR_BUTT33", true);
        colorButton4 = preferences.getBoolean("COLR_BUTT4", false);
        colorButton5 = preferences.getBoolean("COLR_BUTT5", false);
        colorButton6 = preferences.getBoolean("COLR_BUTT6", false);
        colorButton7 = preferences.getBoolean("COLR_BUTT7", true);
        colorButton8 = preferences.getBoolean("COLR_BUTT88", false);
        colorButton9 = preferences.getBoolean("COLR_BUTT9", true);

        statProc = preferences.getBoolean("STAT_PROC", false);
        statTimeAdd = preferences.getBoolean("STAT_TIMEADD", true);
        statTimeFinish = preferences.getBoolean("STAT_TIMEFIN", true);
        statSpeedMax = preferences.getBoolean("STAT_SPEEDMAX", false);
        statNoResume = preferences.getBoolean("STAT_NOTRESUME", false);
        statNotExists = preferences.getBoolean("STAT_NOTEXISTS", false);

        // activity may be null; then the stored values are still loaded but no theme colors are
        // applied.
        if (activity != null) {
            applyThemeColors(activity);
        }


        loadScheduleSettings();


        // Every write below goes through this one editor, and each write is followed by its own
        // commit().
        SharedPreferences preferences1 = AppUtils.getPreferences();
        SharedPreferences.Editor editor = AppUtils.getEditor();
        // An empty DOWN_DIRS is replaced by the default directory and written back with commit(),
        // which writes synchronously, so later loads find the stored value and skip this write.
        downloadDir = preferences1.getString("DOWN_DIRS", "");
        if (downloadDir.length() == 0)
            editor.putString("DOWN_DIRS", downloadDir = AppUtils.getDefaultDownloadDir()).commit();
        downloadFileNew = preferences1.getBoolean("DOWN_FILENEW", true);
        downloadRestart = preferences1.getBoolean("DOWN_RESTART", false);
        downloadProfileFlag = preferences1.getBoolean("DOWN_PROFLAG", false);
        downloadProfile = Integer.parseInt(preferences1.getString("DOWN_PROFILE", "1"));
        downloadProxy = preferences1.getString("DOWN_PROXY", "");

        // Each key has to be read with the getter matching the type it was stored as. Loads and
        // threads are ints, while sizes, errors, timeouts, algorithms and user agents are strings;
        // getInt on a string value throws ClassCastException.
        loads3g = preferences1.getInt("DOWN_LOADS_3G", 1);
        threads3g = preferences1.getInt("DOWN_THREADS_3G", 4);
        minSize3g = parseIntPreference("DOWN_MINSIZE_3G", "256");
        errors3g = parseIntPreference("DOWN_ERRORS_3G", "128");
        timeout3g = parseIntPreference("DOWN_TIMEOUT_3G", "16");
        algorithm3g = Integer.parseInt(preferences1.getString("DOWN_ALGORITM_3G", "0"));
        userAgent3g = Integer.parseInt(preferences1.getString("DOWN_USERAGENT_3G", "0"));

        loadsWifi = preferences1.getInt("DOWN_LOADS_WF", 2);
        threadsWifi = preferences1.getInt("DOWN_THREADS_WF", 6);
        minSizeWifi = parseIntPreference("DOWN_MINSIZE_WF", "1024");
        errorsWifi = parseIntPreference("DOWN_ERRORS_WF", "128");
        timeoutWifi = parseIntPreference("DOWN_TIMEOUT_WF", "16");
        algorithmWifi = Integer.parseInt(preferences1.getString("DOWN_ALGORITM_WF", "0"));
        userAgentWifi = Integer.parseInt(preferences1.getString("DOWN_USERAGENT_WF", "0"));

        loadsMixed = preferences1.getInt("DOWN_LOADS_3GWF", 1);
        threadsMixed = preferences1.getInt("DOWN_THREADS_3GWF", 5);
        minSizeMixed = parseIntPreference("DOWN_MINSIZE_3GWF", "512");
        errorsMixed = parseIntPreference("DOWN_ERRORS_3GWF", "128");
        timeoutMixed = parseIntPreference("DOWN_TIMEOUT_3GWF", "16");

        // These three keys start with an underscore, unlike the other download keys, and share the
        // default 961 with TORR_MAXUPLOADSPEED.
        speedWifi = preferences1.getInt("_DOWN_SPEED_WF", 961);
        speed3g = preferences1.getInt("_DOWN_SPEED_3G", 961);
        speedMixed = preferences1.getInt("_DOWN_SPEED_3GWF", 961);

        algorithmMixed = Integer.parseInt(preferences1.getString("DOWN_ALGORITM_3GWF", "0"));
        userAgentMixed = Integer.parseInt(preferences1.getString("DOWN_USERAGENT_3GWF", "0"));

        downloadCustom = preferences1.getString("DOWN_CUSTOM", AppUtils.getString(com.app.get.R.string.app_main));
        rememberedPath = preferences1.getString("REME_PATH", "");
        downloadFlag0 = preferences1.getBoolean("DOWN_FLAG0", true);
        noteMessages = preferences1.getBoolean("NOTE_MESS", true);
        serviceFlag = preferences1.getBoolean("SERV_FLAG_2", true);
        noteCommands = preferences1.getBoolean("NOTE_COMM", true);
        noteFlag = preferences1.getBoolean("NOTE_FLAG", false);
        noteClear = preferences1.getBoolean("NOTE_CLEAR", true);
        noteLockS = preferences1.getBoolean("NOTE_LOCKS", true);
        noteLockD = preferences1.getBoolean("NOTE_LOCKD", true);

        noteImportanceS = Integer.parseInt(preferences1.getString("NOTE_IMPOS", "2"));
        noteImportanceD = Integer.parseInt(preferences1.getString("NOTE_IMPOD", "2"));
        noteWindowOption1 = preferences1.getBoolean("NOTE_WINO_1", true);
        noteWindowOption2 = preferences1.getBoolean("NOTE_WINO_2", true);
        noteWindowOption3 = preferences1.getBoolean("NOTE_WINO_3", true);
        noteWindowOption4 = preferences1.getBoolean("NOTE_WINO_4", true);
        noteWindowOption5 = preferences1.getBoolean("NOTE_WINO_5", false);
        noteWindowOption6 = preferences1.getBoolean("NOTE_WINO_6", true);
        noteButton0 = preferences1.getBoolean("NOTE_BUTT_0", true);
        noteButton1 = preferences1.getBoolean("NOTE_BUTT_1", true);
        noteButton2 = preferences1.getBoolean("NOTE_BUTT_2", true);
        noteButton3 = preferences1.getBoolean("NOTE_BUTT_3", false);
        noteButton4 = preferences1.getBoolean("NOTE_BUTT_4", false);
        noteButton5 = preferences1.getBoolean("NOTE_BUTT_5", false);
        noteButton6 = preferences1.getBoolean("NOTE_BUTT_6", false);
        noteButton7 = preferences1.getBoolean("NOTE_BUTT_7", true);

        vibrationFlag = preferences1.getBoolean("VIBR_FLAG", true);
        vibrationAdd = preferences1.getInt("VIBR_ADD_2", 50);
        vibrationFull = preferences1.getInt("VIBR_FUL_2", 150);
        vibrationError = preferences1.getInt("VIBR_ERR_2", 300);
        vibrationFinish = preferences1.getInt("VIBR_FIN_2", 500);

        soundFlag = preferences1.getBoolean("SOND_FLAG", false);
        soundAdd = preferences1.getString("SOND_ADD", "com.dv.get.Add.mp3");
        soundFull = preferences1.getString("SOND_FUL", "com.dv.get.Done.mp3");
        soundError = preferences1.getString("SOND_ERR", "com.dv.get.Error.mp3");
        soundFinish = preferences1.getString("SOND_FIN", "com.dv.get.Finish.mp3");
        soundChannel = Integer.parseInt(preferences1.getString("SOND_CHAN", "1"));

        serviceAuto = preferences1.getBoolean("SERV_AUTO", false);
        serviceStop = preferences1.getInt("SERV_STOP_2", 0);
        serviceRuns = preferences1.getBoolean("SERV_RUNS", false);

        downloadNext1 = preferences1.getBoolean("DOWN_NEXT1", false);
        downloadNext2 = preferences1.getBoolean("DOWN_NEXT2", false);
        downloadNext3 = preferences1.getBoolean("DOWN_NEXT3", false);
        downloadNext4 = preferences1.getBoolean("DOWN_NEXT4", false);
        downloadNext5 = preferences1.getBoolean("DOWN_NEXT5", false);
        downloadNext6 = preferences1.getBoolean("DOWN_NEXT6", false);
        downloadNext0 = preferences1.getBoolean("DOWN_NEXT0", true);
        downloadAdd = Integer.parseInt(preferences1.getString("DOWN_ADD", "1"));

        // Both intercept keys start with an underscore; the exact names must match wherever they
        // are written.
        interceptFlag = preferences1.getBoolean("_INTR_FLAG", true);
        interceptSize = preferences1.getBoolean("_INTR_SIZE", true);

        browserAuto = preferences1.getBoolean("BRWR_AUTO", true);
        editFlag = preferences1.getBoolean("EDIT_FLAG", false);
        editAuto = preferences1.getBoolean("EDIT_AUTO", false);

        wifiFlag = preferences1.getBoolean("WIFI_FLAG", false);
        wifiAuto = preferences1.getBoolean("WIFI_AUTO", false);
        wifiAutoS = preferences1.getBoolean("WIFI_AUTO_S", true);

        powerStop = preferences1.getInt("POWR_STOP", 0);
        powerAuto = preferences1.getBoolean("POWR_AUTO", false);
        powerAutoS = preferences1.getBoolean("POWR_AUTO_S", true);

        largeFlag = preferences1.getInt("LARGE_FLAG", 0);
        largeAutoS = preferences1.getBoolean("LARGE_AUTO_S", true);

        olderAuto = preferences1.getInt("OLDER_AUTO", 0);

        tileFirst = Integer.parseInt(preferences1.getString("TILE_FIRST", "0"));
        // tileSecond defaults to -1, the only negative default among the parsed string values;
        // Integer.parseInt accepts the sign.
        tileSecond = Integer.parseInt(preferences1.getString("TILE_SECOND", "-1"));

        categoriesFlag = preferences1.getBoolean("CATS_FLAG", false);
        nameArchive = preferences1.getString("NAME_ARCHIVE", AppUtils.getString(com.app.get.R.string.s304));
        nameProgram = preferences1.getString("NAME_PROGRAM", AppUtils.getString(com.app.get.R.string.s305));
        nameVideo = preferences1.getString("NAME_VIDEO", AppUtils.getString(com.app.get.R.string.s306));
        nameMusic = preferences1.getString("NAME_MUSIC", AppUtils.getString(com.app.get.R.string.s307));
        nameImage = preferences1.getString("NAME_IMAGE", AppUtils.getString(com.app.get.R.string.s308));
        nameText = preferences1.getString("NAME_TEXT", AppUtils.getString(com.app.get.R.string.s309));
        nameOther = preferences1.getString("NAME_OTH", AppUtils.getString(com.app.get.R.string.s303));

        // Default lists are comma-separated extensions without dots or spaces. A stored list
        // replaces the whole default rather than adding to it.
        typesArchive = preferences1.getString("TYPE_ARCHIVE",
                "zip,rar,cab,tar,7z,gz,xz,zz,bz,b1,db,mdf,iso,nrg,ccd,gcd,dmg,img,mds,mdx,wim,win,bwi,bin,bkp,bpp,pbp,gho,uzip,shar,nm3,nm7,map,ozf2,cgmap,dgdat,mdb,vdb,pdb,sql,abs,dat,duc,pak,cav,sav,sqlite,aar,alz,ipk,pit,kgb,gpg,cbr,cbz,fwz,zim,arc,arj,bz2,taz,tgz,txz,tbz,tlz,lzh,lzo,tbz2,lzma,zipx,raes,file,part,jigdo,torrent,tor,md5,001,002,003,004,005,z01,z02,z03,r01,r02,r03,dd,dz,cdb,dbs,adf,bak,bup,dta,flp,hpk,jdb,kdb,lha,obf,pbf,rem,sit,sna,vhd,wna,xva,xsql,zpak,ask,dbc,dsn,esp,gpc,isz,mbd,msa,ov2,rte");
        typesProgram = preferences1.getString("TYPE_PROGRAM",
                "apk,exe,sis,ipa,xap,jar,sisx,apks,jd,cs,ko,so,sh,py,xapk,adb,bat,lnk,pif,inf,reg,deb,run,box,cap,dlc,dpk,mq5,war,jad,jnlp,dll,msi,msu,msp,air,pbi,rpm,dev,pkg,hta,asi,pyc,lua,pwn,cls,ops,dcp,ova,obb,odex,mcusw,ioioapp,ips,fir,elf,bar,w3g,w3x,cso,swc,chd,rom,mpk,nds,nes,gba,gbc,gci,a26,z64,z8,z80,pup,gme,dsv,aos,cbs,osz,pck,ps2,cdp,mbn,omod,p3t,ftf,hwt,nth,utz,lwt,tsk,wgz,kdz,smt,wmz,xpi,crx,oex,ipsw,upkg,theme,rmskin,gadget,themepack,safariextz,vbox-extpack,sbin,diff,gambas,myapp,unity3d,ws,awk,azl,bas,bif,bio,bs7,bsi,cod,csh,ctf,cvd,dsk,efi,ex4,gem,hex,hqx,inc,lsp,mlc,nbm,paf,pet,qmg,scr,sfs,sim,vdf,vlt,vpx,ymp,zxp,fpsx,fzip,gb,st,gct,gsv,ird,nfi,pk3,ppf,prx,ptf,sgf,smc,szb,wad,wbfs,cmd,cpp,fla,gcs,isu,mpq,nb0,nbh,npk,ocx,pde,pdl,qcn,rdp,smd,suo,tap,vmi,phar,lxb");
        typesVideo = preferences1.getString("TYPE_VIDEO",
                "avi,mp4,mkv,3gp,wmv,flv,swf,dv,ts,rv,qt,3g2,3gp2,3gpx,3gpp,3gpp2,3p2,a2e,amc,are,asf,asx,axv,f4v,fid,flc,fli,gvp,iva,m15,m2t,m2ts,m4u,m4v,mod,mov,mp2,mpe,mpg,mpl,mts,nsv,ogm,ogv,qtl,rms,rvx,sdp,smi,viv,vob,wmx,wvp,vivo,qtrv,webm,rmvb,divx,mpeg,vdat,moov,mp4v,mpls,bdmv,anim,movie,fmpeg,mpeg4,otrkey,gvi,ifo,kmv,qtz,tvs,wtv,arf,fbz,r3d,vep,hls");
        typesMusic = preferences1.getString("TYPE_MUSIC",
                "mp3,aac,ac3,wma,ogg,flac,au,it,ra,rm,sw,wv,xi,xm,3ga,669,aif,aifc,aiff,alp,amr,amz,ape,awb,axa,caf,cda,cue,dts,f4a,f4b,gp2,gp3,gp4,gp5,gpk,gsm,gtp,kar,m3u,m4a,m4b,m4r,med,mid,mka,mmf,mo3,mpc,mtm,nwc,oga,pls,ram,rax,rbs,s3m,sf2,sid,snd,sns,spx,stm,syx,tta,ult,uni,vdj,vlc,voc,wav,wave,wax,wvc,wvx,xmf,mpga,midi,xspf,psflib,minipsf,kfn,ksf,mus,ptb,rfl,sib,vpl,opus,mpcpl,sb,aax,adg,df2,dss,sap,sdx,svx");
        typesImage = preferences1.getString("TYPE_IMAGE",
                "jpg,gif,png,jpeg,ai,pd,ps,3dm,3ds,abr,bmp,cdr,cfm,cmp,dcr,dzp,emf,eps,ico,irs,kom,mng,mtx,mtz,ncd,nef,odg,pbw,psd,psf,raw,rd5,skp,svf,svg,szn,tga,thm,tif,wdp,wmf,wrl,xcf,webp,svgz,sh3d,jpgh,ma,ani,apm,ase,c4d,cdg,cr2,ddd,dgn,dwf,dxf,fig,fpx,i3d,ica,jps,m3d,max,pat,pcs,pgm,ras,rle,rpf,sai,vsd,xsf,jpgx,hip,pxs,rw2,sto,sva,tiff");
        typesText = preferences1.getString("TYPE_TEXT",
                "doc,xls,pdf,txt,djvu,md,rb,vs,zw,acb,akn,anb,atc,axd,azw,bgl,bpm,ccf,cer,crt,clf,clu,cpi,csa,der,dic,dpt,dsc,dtd,dvi,dwg,enw,exp,f4m,fbl,fln,hmt,hsc,hwp,ics,inb,inp,ivs,jam,key,lit,lrc,lst,mcc,mdl,mft,mol,mrc,ns2,nzb,p12,p7b,p7m,p7s,pbk,pbz,pez,pgn,plf,prc,rbz,rdf,ris,rsa,sdt,sig,sks,spc,sps,spr,srf,ssu,tnf,wct,wif,wps,xdf,acsm,anki,binx,prop,ovpn,sign,sha1,sha256,md5sum,crypt5,checksum,btsearch,changelog,kmz,gpx,cup,kml,mps,ssf,avs,asc,apt,chr,ttf,phf,woff,rsdf,urls,json,tex,log,vcf,srt,ass,sub,nfo,csv,rss,css,xul,xml,ini,cfg,sdc,odm,odp,ods,odt,otf,ots,ott,sds,rtf,fb2,chm,xps,oxps,mobi,epub,plist,bibtex,docbook,contents,shs,wks,wdb,adp,asd,mat,mpp,pub,wcm,trx,wri,wiz,pps,ppt,dot,pot,xla,xlc,xld,xll,xlm,xlt,xlw,docm,dotm,docx,dotx,ppam,potm,pptm,pptx,ppsm,ppsx,xltm,xlsb,xlam,xlsx,xlsm,xltx,sldm,mw,nb,afs,aia,asl,atn,ava,biz,cal,cat,cdf,cfc,clt,crl,ddg,diz,dnl,dof,dvs,dwt,ef2,eot,etd,ett,ewb,ext,fdf,fed,flo,gdg,gsb,gtx,icf,ide,ixl,lay,lng,lok,mar,mbp,mcr,mdd,mdt,mfw,mpx,mrp,mso,nas,oms,opd,oxt,pac,pcf,pdc,pes,pka,pnd,prd,ptp,puz,qsc,rcf,rfa,sfv,smx,spk,stb,stk,stl,sty,svl,top,tpf,tpl,trc,tsv,ttp,upd,vce,vcs,vpp,vtt,wld,wmc,wsc,wzs,xab,xbk,xsd,xsn,xwp,xyz,azw3,potx,spl7,accdb,pkpass,awp,ens,fth,ftl,ggb,gmk,gpp,grx,gxs,itz,mwf,nti,opf,pdo,pfx,pkt,prt,rrf,sch,sef,sfp,skc,slf,sss,sxc,tac,trk,vbk,vxp,wba,wbk,wpt,wss,xcm,zlp,dwfx,indd,wlmp");

        pathArchive = preferences1.getString("PATH_ARCHIVE", "");
        pathProgram = preferences1.getString("PATH_PROGRAM", "");
        pathVideo = preferences1.getString("PATH_VIDEO", "");
        pathMusic = preferences1.getString("PATH_MUSIC", "");
        pathImage = preferences1.getString("PATH_IMAGE", "");
        pathText = preferences1.getString("PATH_TEXT", "");
        pathOther = preferences1.getString("PATH_OTH", "");

        categoryArchive = preferences1.getBoolean("CATS_ARCHIVE", true);
        categoryProgram = preferences1.getBoolean("CATS_PROGRAM", true);
        categoryVideo = preferences1.getBoolean("CATS_VIDEO", true);
        categoryMusic = preferences1.getBoolean("CATS_MUSIC", true);
        categoryImage = preferences1.getBoolean("CATS_IMAGE", true);
        categoryText = preferences1.getBoolean("CATS_TEXT", true);
        categoryOther = preferences1.getBoolean("CATS_OTH", true);

        // Rebuild the extension lists only when a type list changed; untouched defaults reuse the built-in arrays
        if (archiveTypesLength != typesArchive.length()
                || programTypesLength != typesProgram.length()
                || videoTypesLength != typesVideo.length()
                || musicTypesLength != typesMusic.length()
                || imageTypesLength != typesImage.length()
                || textTypesLength != typesText.length()) {
            // The add order fixes each category's index in fileTypeLists: archive 0, program 1,
            // video 2, music 3, image 4, text 5. Clearing first keeps the list at exactly six
            // entries however often this block runs.
            fileTypeLists.clear();
            // Each category reuses its built-in array only when the stored string has exactly the
            // given number of characters: 498 here, then 772, 342, 399, 326 and 1355 below. If a
            // default string above changes length, its count must change with it, or the default
            // list gets split anew on each rebuild instead of reusing the array. Each length is
            // cached in the same expression, so the next call compares against it.
            fileTypeLists.add((archiveTypesLength = typesArchive.length()) == 498 ? defaultArchiveTypes : AppUtils.split(typesArchive, ",", true));
            fileTypeLists.add((programTypesLength = typesProgram.length()) == 772 ? defaultProgramTypes : AppUtils.split(typesProgram, ",", true));
            fileTypeLists.add((videoTypesLength = typesVideo.length()) == 342 ? defaultVideoTypes : AppUtils.split(typesVideo, ",", true));
            fileTypeLists.add((musicTypesLength = typesMusic.length()) == 399 ? defaultMusicTypes : AppUtils.split(typesMusic, ",", true));
            fileTypeLists.add((imageTypesLength = typesImage.length()) == 326 ? defaultImageTypes : AppUtils.split(typesImage, ",", true));
            fileTypeLists.add((textTypesLength = typesText.length()) == 1355 ? defaultTextTypes : AppUtils.split(typesText, ",", true));
        }

        topWindowFlag = preferences1.getBoolean("TOPW_FLAG", false);
        topWindowOption1 = preferences1.getBoolean("TOPW_WINO1", true);
        topWindowOption2 = preferences1.getBoolean("TOPW_WINO2", false);
        topWindowOption3 = preferences1.getBoolean("TOPW_WINO3", false);
        topWindowOption4 = preferences1.getBoolean("TOPW_WINO4", false);
        topWindowOption5 = preferences1.getBoolean("TOPW_WINO5", false);
        topWindowOption6 = preferences1.getBoolean("TOPW_WINO6", false);

        topWindowWidth = preferences1.getInt("TOPW_WIDTH_3", 350);
        topWindowHeight = preferences1.getInt("TOPW_HEIGHT_3", 37);

        topWindowSize = preferences1.getInt("TOPW_SIZE_3", 9);

        topWindowTextColor = preferences1.getInt("TOPW_TCOLR", Color.BLACK);
        topWindowBackColor = preferences1.getInt("TOPW_BCOLR", 0xFFEE0000);
        topWindowProgressColor = preferences1.getInt("TOPW_PCOLR", 0xFF77CC00);
        topWindowAlpha = preferences1.getInt("TOPW_ALPHA_3", 70);

        topWindowHorizontal = Integer.parseInt(preferences1.getString("TOPW_HORI", "0"));
        topWindowVertical = Integer.parseInt(preferences1.getString("TOPW_VERT", "0"));

        topWindowX = preferences1.getInt("TOPW_XCOORD_3", 0);
        topWindowY = preferences1.getInt("TOPW_YCOORD_3", 0);

        browserFind = preferences1.getBoolean("BROW_FIND_2", true);

        browserImages = preferences1.getBoolean("BROW_IMAG", true);
        browserJava = preferences1.getBoolean("BROW_JAVA", true);
        browserHistory = preferences1.getBoolean("BROW_HIST", true);

        browserTabs = preferences1.getBoolean("BROW_TABS", true);
        browserIcon = preferences1.getBoolean("BROW_ICON", false);
        browserFlag = preferences1.getBoolean("BROW_FLAG", false);
        browserAdBlock = preferences1.getBoolean("BROW_ADSB", true);

        aeditFlag = preferences1.getBoolean("AEDIT_FLAG", false);
        browserTabMode = Integer.parseInt(preferences1.getString("BROW_TABB", "0"));
        browserUserAgent = Integer.parseInt(preferences1.getString("BROW_USER", "0"));
        browserUserAgentCustom = preferences1.getString("BROW_USEM", AppUtils.getString(com.app.get.R.string.app_main));
        browserDark = preferences1.getBoolean("BROW_DARK", true);

        browserHost = preferences1.getInt("BROW_HOST", 0);

        browserFolders = preferences1.getBoolean("BROW_FOLD", true);

        browserSave = preferences1.getBoolean("BROW_SAVE", false);
        browserFull = preferences1.getBoolean("BROW_FULL", true);

        browserSearch = Integer.parseInt(preferences1.getString("BROW_SERC", "0"));
        // The "<l>" suffix is part of the default only; a stored value is used exactly as stored.
        browserSources = preferences1.getString("BROW_SORC", AppUtils.getString(com.app.get.R.string.alive_hosts) + "<l>");

        dataImport0 = preferences1.getString("DATA_IMP0", "");
        dataImport1 = preferences1.getString("DATA_IMP1", "");
        dataImport2 = preferences1.getString("DATA_IMP2", "");

        importFlag1 = preferences1.getBoolean("IMPR_FLAG1", true);
        importFlag2 = preferences1.getBoolean("IMPR_FLAG2", true);
        importFlag3 = preferences1.getBoolean("IMPR_FLAG3", true);
        importFlag4 = preferences1.getBoolean("IMPR_FLAG4", true);
        importFlag5 = preferences1.getBoolean("IMPR_FLAG5", false);
        importFlag6 = preferences1.getBoolean("IMPR_FLAG6", false);

        torrentFlag = preferences1.getBoolean("TORR_FLAG", true);
        torrentSequential = preferences1.getBoolean("TORR_SEQUENTIAL", false);
        torrentUpload = preferences1.getBoolean("TORR_UPLOAD", false);
        torrentAnonymous = preferences1.getBoolean("TORR_ANONYMOUS", false);
        torrentOutgoing = preferences1.getBoolean("TORR_OUTGOING", true);
        torrentDht = preferences1.getBoolean("TORR_DHT", true);
        torrentLsd = preferences1.getBoolean("TORR_LSD", true);
        torrentUtp = preferences1.getBoolean("TORR_UTP", true);
        torrentUpnp = preferences1.getBoolean("TORR_UPNP", true);
        torrentNatpnp = preferences1.getBoolean("TORR_NATPNP", true);

        torrentMaxConnect = parseIntPreference("TORR_MAXCONNECT", "210");
        torrentMaxConnectPer = parseIntPreference("TORR_MAXCONNECTPER", "70");
        torrentMaxUploadPer = parseIntPreference("TORR_MAXUPLOADPER", "4");
        torrentMaxUploadSpeed = preferences1.getInt("TORR_MAXUPLOADSPEED", 961);
        torrentEncMode = Integer.parseInt(preferences1.getString("TORR_ENCMODE", "0"));
        torrentEncIn = preferences1.getBoolean("TORR_ENCIN", true);
        torrentEncOut = preferences1.getBoolean("TORR_ENCOUT", true);
        torrentPortRandom = preferences1.getBoolean("TORR_PORTRANDOM", true);

        torrentPortStart = parseIntPreference("TORR_PORTSTART", "37000");
        torrentPortStop = parseIntPreference("TORR_PORTSTOP", "57010");
        torrentWatchFlag = preferences1.getBoolean("TORR_WATCHFLAG", false);
        torrentWatchPath = preferences1.getString("TORR_WATCHPATH", "");
        // An empty watch path is replaced by the public Downloads directory and committed, so the
        // field is not left empty after a load.
        if (torrentWatchPath.length() == 0)
            editor.putString("TORR_WATCHPATH", torrentWatchPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).commit();
        preferences1.getBoolean("TORR_WIFI", false);
        preferences1.getBoolean("TORR_CHARGING", false);
        // The default here is downloadDir, which the steps above have already filled from storage
        // or from the default directory, so this line must stay after them. The empty check below
        // only fires when an empty string is actually stored under TORR_FOLDER.
        torrentFolder = preferences1.getString("TORR_FOLDER", downloadDir);
        if (torrentFolder.length() == 0)
            editor.putString("TORR_FOLDER", torrentFolder = AppUtils.getDefaultDownloadDir()).commit();
        preferences1.getBoolean("TORR_BEFORE", false);
        // Trackers end up one per line. Spaces become line breaks, carriage returns are dropped,
        // then doubled breaks are collapsed in one pass: "a b\r\n\r\nc" turns into "a\nb\nc". A
        // run of three breaks leaves two, since replace does not rescan its own output.
        torrentTrackers = preferences1.getString("TORR_TRACKERS", "").replace(" ", "\n").replace("\r", "").replace("\n\n", "\n");

        preferences1.getBoolean("TORR_UWIFI", false);
        preferences1.getBoolean("TORR_UCHARGING", false);

        preferences1.getBoolean("TORR_MOVEFLAG", false);
        preferences1.getBoolean("TORR_MOVEONLY", true);
        // TORR_MOVEPATH is seeded the same way, but no field keeps it; only storage is changed.
        if (preferences1.getString("TORR_MOVEPATH", "").length() == 0)
            editor.putString("TORR_MOVEPATH", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).commit();

        torrentWatchRemove = preferences1.getBoolean("TORR_WATCHREM", true);

        torrentUploadMax = preferences1.getInt("TORR_UPLOADMAX", 5);
        torrentUploadRate = preferences1.getInt("TORR_UPLOADRATE", 0);
        torrentUploadTime = preferences1.getInt("TORR_UPLOADTIME", 0);

        preferences1.getBoolean("TORR_MYWIFICHARG", false);
        preferences1.getBoolean("TORR_UMYWIFICHARG", false);
        torrentMyPath = preferences1.getBoolean("TORR_MYPATH", false);
        torrentMyCategories = preferences1.getBoolean("TORR_MYCATS", false);

        streamFlag = preferences1.getBoolean("STRM_FLAG", true);

        // scheduleMobile and downloadNext4 are forced off on every load, in memory and in storage.
        // The write happens only when the value was on, so a load with both already off issues no
        // commit. This has to come after DOWN_NEXT4 is read above, or the stored value would
        // replace the reset.
        if (scheduleMobile) {
            scheduleMobile = false;
            editor.putBoolean("SCHD_MOBI", false).commit();
        }
        if (downloadNext4) {
            downloadNext4 = false;
            editor.putBoolean("DOWN_NEXT4", false).commit();
        }

        // From Android 10 on these options are switched off and stored as off
        if (Build.VERSION.SDK_INT >= 29) {
            if (scheduleWifi) {
                scheduleWifi = false;
                editor.putBoolean("SCHD_WIFI", false).commit();
            }
            if (downloadNext5) {
                downloadNext5 = false;
                editor.putBoolean("DOWN_NEXT5", false).commit();
            }
            // interceptFlag is read above with a default of true, so on these releases the first
            // load commits it as false.
            if (interceptFlag) {
                interceptFlag = false;
                editor.putBoolean("_INTR_FLAG", false).commit();
            }
        }

        // The map is filled only while it is empty; later loads keep the existing entries. Keys
        // are MIME types, so the mapping runs one way: several types share an extension, for
        // example audio/ogg, audio/vorbis and video/ogg all give "ogg", and an extension does not
        // identify a single type.
        if (mimeExtensions.size() == 0) {
            mimeExtensions.put("application/zip", "zip");
            mimeExtensions.put("application/pdf", "pdf");
            mimeExtensions.put("application/msword", "doc");
            mimeExtensions.put("application/epub+zip", "epub");
            mimeExtensions.put("application/java-archive", "jar");
            mimeExtensions.put("application/vnd.ms-excel", "xls");
            mimeExtensions.put("application/vnd.ms-powerpoint", "ppt");
            mimeExtensions.put("application/vnd.ms-cab-compressed", "cab");
            mimeExtensions.put("application/vnd.android.package-archive", "apk");
            mimeExtensions.put("application/vnd.symbian.install", "sisx");
            mimeExtensions.put("application/x-msdownload", "exe");
            mimeExtensions.put("application/x-7z-compressed", "7z");
            mimeExtensions.put("application/x-rar-compressed", "rar");
            mimeExtensions.put("application/x-silverlight-app", "xap");
            mimeExtensions.put("application/x-shockwave-flash", "swf");
            mimeExtensions.put("audio/ac3", "ac3");
            mimeExtensions.put("audio/ogg", "ogg");
            mimeExtensions.put("audio/mpeg", "mp3");
            mimeExtensions.put("audio/flac", "flac");
            mimeExtensions.put("audio/webm", "webm");
            mimeExtensions.put("audio/vorbis", "ogg");
            mimeExtensions.put("audio/x-aac", "aac");
            mimeExtensions.put("audio/x-wav", "wav");
            mimeExtensions.put("audio/x-aiff", "aiff");
            mimeExtensions.put("audio/x-ms-wma", "wma");
            mimeExtensions.put("audio/vnd.wave", "wav");
            mimeExtensions.put("image/gif", "gif");
            mimeExtensions.put("image/png", "png");
            mimeExtensions.put("image/bmp", "bmp");
            mimeExtensions.put("image/jpeg", "jpeg");
            mimeExtensions.put("image/tiff", "tiff");
            mimeExtensions.put("image/svg+xml", "svg");
            mimeExtensions.put("image/vnd.djvu", "djvu");
            mimeExtensions.put("image/vnd.adobe.photoshop", "psd");
            mimeExtensions.put("text/rtf", "rtf");
            mimeExtensions.put("text/csv", "csv");
            mimeExtensions.put("text/plain", "txt");
            mimeExtensions.put("video/avi", "avi");
            mimeExtensions.put("video/mp4", "mp4");
            mimeExtensions.put("video/ogg", "ogg");
            mimeExtensions.put("video/3gpp", "3gp");
            mimeExtensions.put("video/mpeg", "mpg");
            mimeExtensions.put("video/webm", "webm");
            mimeExtensions.put("video/quicktime", "qt");
            mimeExtensions.put("video/x-flv", "flv");
            mimeExtensions.put("video/x-ms-wmv", "wmv");
            mimeExtensions.put("video/x-msvideo", "avi");
            mimeExtensions.put("video/x-matroska", "mkv");
        }
    }
}
