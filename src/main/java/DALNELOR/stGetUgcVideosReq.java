/*
 * JCE struct with attach_info, material_id and character_id on tags 0 to 2, all required on read,
 * plus an optional integer sex on tag 3.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetUgcVideosReq extends JceStruct
{
	public String attach_info = "";
	public String material_id = "";
	public String character_id = "";
	/**
	 * Starts at -1, and readFrom keeps that value when tag 3 is absent from the stream.
	 */
	public int sex = -1;

	public stGetUgcVideosReq()
	{
	}

	public stGetUgcVideosReq(String attach_info, String material_id, String character_id, int sex)
	{
		this.attach_info = attach_info;
		this.material_id = material_id;
		this.character_id = character_id;
		this.sex = sex;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(attach_info, 0);
		_os.write(material_id, 1);
		_os.write(character_id, 2);
		_os.write(sex, 3);
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, true);
		this.material_id = _is.readString(1, true);
		this.character_id = _is.readString(2, true);
		this.sex = _is.read(sex, 3, false);
	}

}
