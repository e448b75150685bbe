/*
 * Lazily creates one shared instance whose map, filled by the instance initializer, pairs display
 * names with short codes.
 */
package prirevia;

import java.util.HashMap;
import java.util.Map;

public class FileNameMapping
{
	private static FileNameMapping ins;

	private Map<String,String> map=new HashMap<String, String>();
	{
		map.put("生物试卷","n1");
		map.put("生物易错题精选","n2");
		map.put("生物易错题精选","n3");
	}
	private FileNameMapping()
	{
		
	}
	
	public static FileNameMapping getInstance()
	{
		if (ins==null)
		{
			ins=new FileNameMapping();
		}
		return ins;
	}
}
