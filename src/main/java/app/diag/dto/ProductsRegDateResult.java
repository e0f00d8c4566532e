/*
 * Response carrying a list of ProductRegDateDTO entries.
 */
package app.diag.dto;

import app.net.BaseResponse;

import java.util.List;

public class ProductsRegDateResult extends BaseResponse {

	public static final long serialVersionUID = -7427408992013994138L;
	/**
	 * Stays null until the setter or a direct field write assigns it; no constructor initializes
	 * it.
	 */
	public List<ProductRegDateDTO> productsRegDateDTOs;
	public List<ProductRegDateDTO> getProductsRegDateDTOs() {
		return productsRegDateDTOs;
	}
	public void setProductsRegDateDTOs(List<ProductRegDateDTO> productsRegDateDTOs) {
		this.productsRegDateDTOs = productsRegDateDTOs;
	}

}
