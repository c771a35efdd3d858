/*
 * Plain holder for one video record: a numeric row id plus a string id, title, URL, image and
 * keyword, with no validation or logic.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.adclasses;

public class Contact
{

	/**
	 * Stays 0 when built by the no-argument or five-argument constructor, until setID is called.
	 */
	int _id;
	String _vidid;
	String _vidtitle;
	String _vidurl;
	String _vidimage;
	String _vidkeyword;

	// constructor
	public Contact()
	{

	}

	public Contact(int keyId, String vidid, String vidtitle, String vid_url, String vid_image, String vid_keyword)
	{
		this._id = keyId;
		this._vidid = vidid;
		this._vidtitle = vidtitle;
		this._vidurl = vid_url;
		this._vidimage = vid_image;
		this._vidkeyword = vid_keyword;
	}

	// constructor
	public Contact(String vidid,  String vidtitle, String vid_url, String vid_image, String vid_keyword)
	{
		this._vidid = vidid;
		this._vidtitle = vidtitle;
		this._vidurl = vid_url;
		this._vidimage = vid_image;
		this._vidkeyword = vid_keyword;
	}

	// getting ID
	public int getID()
	{
		return this._id;
	}

	// setting id
	public void setID(int id)
	{
		this._id = id;
	}

	
	public void set_vidid(String vidid)
	{
		this._vidid = vidid;
	}

	public String get_vidid()
	{
		return this._vidid;
	}
	
	// setting title
	public void set_vidtitle(String vidtitle)
	{
		this._vidtitle = vidtitle;
	}

	/**
	 * Title getter; its name does not follow the set_vidtitle pattern used by the setter.
	 */
	public String get_Title()
	{
		return this._vidtitle;
	}

	public void set_vidurl(String vid_url)
	{
		this._vidurl = vid_url;
	}

	public String get_vidurl()
	{
		return this._vidurl;
	}
	
	public String get_vidimage()
	{
		return this._vidimage;
	}

	public void set_vidimage(String vid_image)
	{
		this._vidimage = vid_image;
	}
	
	public String get_vidkeyword()
	{
		return this._vidkeyword;
	}

	public void set_vidkeyword(String vid_keyword)
	{
		this._vidkeyword = vid_keyword;
	}
	
}
