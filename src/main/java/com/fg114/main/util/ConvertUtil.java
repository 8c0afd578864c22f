package com.fg114.main.util;

import com.fg114.main.app.data.BaseData;
import com.fg114.main.service.dto.CommonTypeDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 转换用的工具类
 */
public class ConvertUtil {

	/**
	 * 把通用类型转换为画面用的数据
	 *
	 * uuid becomes the id; name, parentId, selectTag and num are copied, and rank is the level given by
	 * the caller (for example 1 for a region, 2 for its districts).
	 */
	public static BaseData convertDTOToData(CommonTypeDTO dto, int rank) {
		BaseData data = new BaseData();
		data.setId(dto.getUuid());
		data.setName(dto.getName());
		data.setParentId(dto.getParentId());
		data.setSelectTag(dto.isSelectTag());
		data.setNum(dto.getNum());
		data.setRank(rank);
		return data;
	}

	/**
	 * 把通用类型列表转换为画面用的数据列表，顺序不变
	 *
	 * @return a new list; empty for a null list
	 */
	public static List<BaseData> convertDTOListToDataList(List<CommonTypeDTO> dtoList, int rank) {
		List<BaseData> list = new ArrayList<BaseData>();
		if (dtoList != null) {
			for (CommonTypeDTO dto : dtoList) {
				list.add(convertDTOToData(dto, rank));
			}
		}
		return list;
	}

	/**
	 * 时间（毫秒）转换为指定格式的字符串
	 */
	public static String convertLongToDateString(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * 指定格式的字符串转换为时间（毫秒）
	 *
	 * @return 0 when the text is null or does not match the pattern
	 */
	public static long convertDateStringToLong(String date, String pattern) {
		if (date == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 截取从beginIndex开始的字符串
	 *
	 * @return "" for a null string or an index past its end; a negative index counts as 0
	 */
	public static String subString(String str, int beginIndex) {
		if (str == null || beginIndex > str.length()) {
			return "";
		}
		return str.substring(Math.max(beginIndex, 0));
	}
}
