package org.obdarex.frontpages;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean IS_DEBUG = false;

  public static final String APPLICATION_ID = "org.obdarex.frontpages";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 258;

  public static final String VERSION_NAME = "1.0.27.258";

  public static final String PAPER_IMAGE_URL_FORMAT = new Object()
  {
      int t;
      public String toString() {
          byte[] buf = new byte[43];
          t = -1553484701; buf[0] = (byte) (t >>> 7);
          t = 147266792; buf[1] = (byte) (t >>> 1);
          t = -1365634395; buf[2] = (byte) (t >>> 21);
          t = 289490692; buf[3] = (byte) (t >>> 4);
          t = -591380401; buf[4] = (byte) (t >>> 22);
          t = 413562305; buf[5] = (byte) (t >>> 9);
          t = 428597062; buf[6] = (byte) (t >>> 14);
          t = -1829103519; buf[7] = (byte) (t >>> 20);
          t = 834381862; buf[8] = (byte) (t >>> 23);
          t = 649971088; buf[9] = (byte) (t >>> 2);
          t = -2087976518; buf[10] = (byte) (t >>> 2);
          t = 1804310459; buf[11] = (byte) (t >>> 14);
          t = -1857158758; buf[12] = (byte) (t >>> 2);
          t = -1856199740; buf[13] = (byte) (t >>> 14);
          t = 580277678; buf[14] = (byte) (t >>> 12);
          t = 1839475501; buf[15] = (byte) (t >>> 3);
          t = 923636514; buf[16] = (byte) (t >>> 10);
          t = -1323344937; buf[17] = (byte) (t >>> 6);
          t = -1227429844; buf[18] = (byte) (t >>> 23);
          t = 215406435; buf[19] = (byte) (t >>> 21);
          t = -1678557935; buf[20] = (byte) (t >>> 22);
          t = -601411943; buf[21] = (byte) (t >>> 12);
          t = -1066161090; buf[22] = (byte) (t >>> 11);
          t = 685460016; buf[23] = (byte) (t >>> 17);
          t = 158715260; buf[24] = (byte) (t >>> 19);
          t = 460287310; buf[25] = (byte) (t >>> 16);
          t = 961171554; buf[26] = (byte) (t >>> 23);
          t = -148047974; buf[27] = (byte) (t >>> 13);
          t = -1483686389; buf[28] = (byte) (t >>> 10);
          t = 1808860174; buf[29] = (byte) (t >>> 24);
          t = -2136512871; buf[30] = (byte) (t >>> 4);
          t = 1940840209; buf[31] = (byte) (t >>> 9);
          t = 1836262041; buf[32] = (byte) (t >>> 16);
          t = -841437852; buf[33] = (byte) (t >>> 5);
          t = 639963159; buf[34] = (byte) (t >>> 16);
          t = -1919932260; buf[35] = (byte) (t >>> 18);
          t = -1825580108; buf[36] = (byte) (t >>> 16);
          t = 1521619536; buf[37] = (byte) (t >>> 4);
          t = -209816731; buf[38] = (byte) (t >>> 8);
          t = -672101189; buf[39] = (byte) (t >>> 2);
          t = -1388109398; buf[40] = (byte) (t >>> 2);
          t = -306050715; buf[41] = (byte) (t >>> 18);
          t = 840332096; buf[42] = (byte) (t >>> 12);
          return new String(buf);
      }
  }.toString();

  public static final String PDF_URL_FORMAT = new Object()
  {
      int t;
      public String toString() {
          byte[] buf = new byte[44];
          t = -1905155443; buf[0] = (byte) (t >>> 10);
          t = -1825293813; buf[1] = (byte) (t >>> 7);
          t = 976428170; buf[2] = (byte) (t >>> 23);
          t = -1675804519; buf[3] = (byte) (t >>> 22);
          t = 262639258; buf[4] = (byte) (t >>> 6);
          t = -1896680423; buf[5] = (byte) (t >>> 12);
          t = 515996109; buf[6] = (byte) (t >>> 11);
          t = -1424080197; buf[7] = (byte) (t >>> 19);
          t = 1394719833; buf[8] = (byte) (t >>> 19);
          t = 74305061; buf[9] = (byte) (t >>> 13);
          t = -1078793591; buf[10] = (byte) (t >>> 12);
          t = 2022427845; buf[11] = (byte) (t >>> 5);
          t = -283404300; buf[12] = (byte) (t >>> 11);
          t = 624692393; buf[13] = (byte) (t >>> 5);
          t = -860539406; buf[14] = (byte) (t >>> 21);
          t = -652208307; buf[15] = (byte) (t >>> 22);
          t = -303763380; buf[16] = (byte) (t >>> 21);
          t = 459348085; buf[17] = (byte) (t >>> 22);
          t = -697632462; buf[18] = (byte) (t >>> 20);
          t = -1762162563; buf[19] = (byte) (t >>> 20);
          t = -1948206735; buf[20] = (byte) (t >>> 7);
          t = -1918027090; buf[21] = (byte) (t >>> 7);
          t = 216380900; buf[22] = (byte) (t >>> 10);
          t = 1177742098; buf[23] = (byte) (t >>> 12);
          t = 729487147; buf[24] = (byte) (t >>> 19);
          t = -1666170295; buf[25] = (byte) (t >>> 22);
          t = 1053871771; buf[26] = (byte) (t >>> 9);
          t = 798679198; buf[27] = (byte) (t >>> 24);
          t = -1547064943; buf[28] = (byte) (t >>> 2);
          t = 1501802452; buf[29] = (byte) (t >>> 22);
          t = -2016733431; buf[30] = (byte) (t >>> 4);
          t = -859967674; buf[31] = (byte) (t >>> 18);
          t = 737379580; buf[32] = (byte) (t >>> 11);
          t = 1838400430; buf[33] = (byte) (t >>> 18);
          t = 1735018700; buf[34] = (byte) (t >>> 1);
          t = -1989926844; buf[35] = (byte) (t >>> 22);
          t = -971619676; buf[36] = (byte) (t >>> 12);
          t = 118992138; buf[37] = (byte) (t >>> 15);
          t = -2133289147; buf[38] = (byte) (t >>> 10);
          t = 112959078; buf[39] = (byte) (t >>> 11);
          t = -1323869949; buf[40] = (byte) (t >>> 15);
          t = 236696048; buf[41] = (byte) (t >>> 21);
          t = -1303624129; buf[42] = (byte) (t >>> 23);
          t = 1573930393; buf[43] = (byte) (t >>> 2);
          return new String(buf);
      }
  }.toString();

  public static final String THUMBNAIL_URL_FORMAT = new Object()
  {
      int t;
      public String toString() {
          byte[] buf = new byte[48];
          t = -1857637276; buf[0] = (byte) (t >>> 7);
          t = 551368124; buf[1] = (byte) (t >>> 14);
          t = -730075491; buf[2] = (byte) (t >>> 5);
          t = 772918319; buf[3] = (byte) (t >>> 21);
          t = 1542026182; buf[4] = (byte) (t >>> 8);
          t = 1197215645; buf[5] = (byte) (t >>> 21);
          t = -1205051675; buf[6] = (byte) (t >>> 9);
          t = 2041170526; buf[7] = (byte) (t >>> 1);
          t = 523175111; buf[8] = (byte) (t >>> 1);
          t = 1276273687; buf[9] = (byte) (t >>> 8);
          t = -359807338; buf[10] = (byte) (t >>> 13);
          t = 1872946591; buf[11] = (byte) (t >>> 12);
          t = 485280009; buf[12] = (byte) (t >>> 13);
          t = 317896962; buf[13] = (byte) (t >>> 7);
          t = -402127465; buf[14] = (byte) (t >>> 2);
          t = 427525564; buf[15] = (byte) (t >>> 22);
          t = 615287916; buf[16] = (byte) (t >>> 13);
          t = 1975495560; buf[17] = (byte) (t >>> 18);
          t = -1496115163; buf[18] = (byte) (t >>> 20);
          t = -125411086; buf[19] = (byte) (t >>> 12);
          t = -1078486062; buf[20] = (byte) (t >>> 15);
          t = -296180309; buf[21] = (byte) (t >>> 21);
          t = 1444866881; buf[22] = (byte) (t >>> 9);
          t = 692546844; buf[23] = (byte) (t >>> 8);
          t = -2000985155; buf[24] = (byte) (t >>> 18);
          t = 932161213; buf[25] = (byte) (t >>> 23);
          t = 1743447168; buf[26] = (byte) (t >>> 9);
          t = 1038638286; buf[27] = (byte) (t >>> 1);
          t = 400056933; buf[28] = (byte) (t >>> 23);
          t = -650586779; buf[29] = (byte) (t >>> 22);
          t = -491578655; buf[30] = (byte) (t >>> 15);
          t = 798023698; buf[31] = (byte) (t >>> 9);
          t = 2144905822; buf[32] = (byte) (t >>> 1);
          t = 202811809; buf[33] = (byte) (t >>> 12);
          t = 1310220507; buf[34] = (byte) (t >>> 21);
          t = 1753265567; buf[35] = (byte) (t >>> 2);
          t = 625042600; buf[36] = (byte) (t >>> 5);
          t = 1470923583; buf[37] = (byte) (t >>> 13);
          t = 1660785364; buf[38] = (byte) (t >>> 20);
          t = -462630403; buf[39] = (byte) (t >>> 16);
          t = 1436435188; buf[40] = (byte) (t >>> 18);
          t = 1272402018; buf[41] = (byte) (t >>> 22);
          t = -381269078; buf[42] = (byte) (t >>> 9);
          t = 1625810786; buf[43] = (byte) (t >>> 17);
          t = -122072001; buf[44] = (byte) (t >>> 18);
          t = -181074941; buf[45] = (byte) (t >>> 15);
          t = 1558986976; buf[46] = (byte) (t >>> 1);
          t = 1824863224; buf[47] = (byte) (t >>> 7);
          return new String(buf);
      }
  }.toString();
}
