/*
 * Holds a default marker and a URL; toString prints both, showing null when unset.
 */
package com.evlevio.mihao.communication.response.model;

public class QrySalesProductAlbumList {
	public String Default;// 默认
	public String url;// 网址

	@Override
	public String toString() {
		return "QrySalesProductAlbumList [Default=" + Default + ", url=" + url
				+ "]";
	}
}
