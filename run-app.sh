#!/bin/sh
# The start: builds the app, then boots it under Robolectric against the server replacement and
# prints the screen (see README). Arguments: an activity of the manifest and key=value extras,
# then a user's actions (type:<view id name>=<text>, click:<view id name or text>, back,
# wait:<seconds>, notification, gps:<latitude>,<longitude>, drag:<view id name>=<dx>,<dy>); an xms://
# link in place of an activity, push:<message>.
#   ./run-app.sh
#   ./run-app.sh .app.activity.AboutUsActivity fromPage=1
#   ./run-app.sh .app.activity.usercenter.UserLoginActivity type:user_login_etAccount=13800000001 \
#       type:user_login_etPassword=secret click:user_login_btnLogin
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath \
    -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false \
     -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
     com.fg114.main.AppMain "$@"
