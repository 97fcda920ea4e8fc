<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<p>姓名：${sessionScope._USER_INFO_.realName}</p>
<p>登录名：${sessionScope._USER_INFO_.loginId}</p>
<p>IP：${sessionScope._USER_INFO_.remoteIp}</p>
<p>会话：${sessionScope._USER_INFO_.sessionId}</p>
<p>已认证：${sessionScope._USER_INFO_.authed}</p>
</body>
</html>
