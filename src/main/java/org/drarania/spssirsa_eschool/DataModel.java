/*
 * Holds one list entry's title, description, date, numeric id and image value, with an optional
 * record ID and picture path. Three constructors fill progressively more fields, and any field not
 * passed stays null. picture_path has no getter here.
 */
package org.drarania.spssirsa_eschool;

public class DataModel 
{
	String title;
	String description;
	String strDate;
	/**
	 * Set only by the six- and seven-argument constructors; the five-argument one leaves it null.
	 */
	String recID; 
	int id_;
	int image;
	String picture_path;

	public DataModel(String title, String description, int id_, int image, String strDate)
	{
		this.title = title;
		this.description = description;
		this.id_ = id_;
		this.image = image;
		this.strDate = strDate;
	}
	public DataModel(String title, String description, int id_, int image, String strDate,String recID)
	{
		this.title = title;
		this.description = description;
		this.id_ = id_;
		this.image = image;
		this.strDate = strDate;
		this.recID = recID;
	}

	public DataModel(String title, String description, int id_, int image, String strDate,String recID,String picture_path)
	{
		this.title = title;
		this.description = description;
		this.id_ = id_;
		this.image = image;
		this.strDate = strDate;
		this.recID = recID;
		this.picture_path=picture_path;
	}
	public String getTitle()
	{
		return title;
	}

	public String getDescription() 
	{
		return description;
	}
	public String getRecID() {
		return recID;
	}

	public int getImage() 
	{
		return image;
	}

	public int getId() 
	{
		return id_;
	}

	public String getstrDate() 
	{
		return strDate;
	}
}
