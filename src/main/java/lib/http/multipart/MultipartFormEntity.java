package lib.http.multipart;

import org.apache.http.entity.mime.MultipartEntity;

/** A multipart/form-data request body of named parts (Apache HttpMime's MultipartEntity). */
public class MultipartFormEntity extends MultipartEntity {
}
