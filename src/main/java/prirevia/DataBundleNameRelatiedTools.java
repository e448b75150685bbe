/*
 * Maps a two-int tag pair, where tags[0] picks one of five question bundles and tags[1] a
 * zero-based question in it, to display labels and answer letters. Each bundle spans 20 numbered
 * questions, so the number shown is the bundle's start plus tags[1]; each answer string holds one
 * letter per question. The methods taking an array read tags[0] and tags[1] without length checks.
 */
package prirevia;

public class DataBundleNameRelatiedTools
{
	public static final String	DATA_BUNDLE_1		= "1-20";
	public static final String	DATA_BUNDLE_2		= "21-40";
	public static final String	DATA_BUNDLE_3		= "41-60";
	public static final String	DATA_BUNDLE_4		= "61-80";
	public static final String	DATA_BUNDLE_5		= "81-100";
	
	public static final String ANWSER_BUNDLE_1	= "DDCDCACBDABCADCCBDBD";
	public static final String ANWSER_BUNDLE_2 	= "BCAADCCADCDCABCDBBCC";
	public static final String ANWSER_BUNDLE_3 	= "CDDBAACBCDCDCABDDDDB";
	public static final String ANWSER_BUNDLE_4 	= "BCDADCBBBADCBBCBCCCA";
	public static final String ANWSER_BUNDLE_5 	= "CDCACAACBACBDBCBDBDD";

	/**
	 * Example: {2, 4} gives "41-60  45". An unknown bundle index leaves pre empty, so {7, 4} gives
	 * just "5".
	 */
	public static String intstoShowString(int[] tags)
	{
		String pre  = "";
		String s = pre;
		
		switch (tags[0])
		{
		case 0:
		{
			pre = DATA_BUNDLE_1+"  ";
			s = pre+(tags[1] + 1);
		}
			break;
		case 1:
		{
			pre = DATA_BUNDLE_2+"  ";
			s = pre + (tags[1] + 21);
		}
			break;
		case 2:
		{
			pre = DATA_BUNDLE_3+"  ";
			s = pre + (tags[1] + 41);
		}
			break;
		case 3:
		{
			pre = DATA_BUNDLE_4+"  ";
			s = pre + (tags[1] + 61);
		}
			break;
		case 4:
		{
			pre = DATA_BUNDLE_5+"  ";
			s = pre + (tags[1] + 81);
		}
			break;
		default:
			s = pre + (tags[1] + 1);
			break;

		}
		return s;
	}

	//给listview的点击方法，预设做题界面的题组和题号
	public static void LvClickMethod_PreActGoto(int[] tags)
	{
		QuesActivity.presetDataBundleTag(tags[0]);
		QuesActivity.presetDataQuesTag(tags[1]);
		
	}
	
	public static String GetAnwserByTags(int[] tags)
	{
		char [] cs;
		final int bundletag = tags[0];
		final int questag = tags[1];
		
		String s;
		// Valid questag is 0 to 19, since each answer string has 20 letters; a larger or negative
		// value throws ArrayIndexOutOfBoundsException, while an unknown bundle yields an empty
		// string.
		switch (bundletag)
		{
		
			case 0:
				cs = ANWSER_BUNDLE_1.toCharArray();
			 	s = String.valueOf(cs[questag]);
				break;
			case 1:
				cs = ANWSER_BUNDLE_2.toCharArray();				
			 	s = String.valueOf(cs[questag]);
				break;
			
				case 2:
				cs = ANWSER_BUNDLE_3.toCharArray();				
			    s = String.valueOf(cs[questag]);
				break;
				case 3:
				cs = ANWSER_BUNDLE_4.toCharArray();				
		       s = String.valueOf(cs[questag]);
				break;
				case 4:
				cs = ANWSER_BUNDLE_5.toCharArray();				
		        s = String.valueOf(cs[questag]);
				break;
			
			default:
				s = "";
				break;
		}
		return s;
	}
	
	public static String getBundleDataNameByTag(int tag)
	{
		String s = "";
		// Returns the range label of bundle tag, or an empty string outside 0 to 4.
		switch (tag)
		{
			case 0:
			{
				s = DATA_BUNDLE_1;
			}
				break;
			case 1:
			{
				s = DATA_BUNDLE_2;
			}
				break;
			case 2:
			{
				s=DATA_BUNDLE_3;
			}
				break;
			case 3:
			{
				s= DATA_BUNDLE_4;
			}
				break;
			case 4:
			{
				s=DATA_BUNDLE_5;
			}
				break;
			default:
				break;
		
		}
		
		return s;
	}
}
